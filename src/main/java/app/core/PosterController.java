package app.core;

/** Ties a PosterView to the video component that shows it. */
public class PosterController implements PosterView.PosterHost {
    public final VideoComponent component;

    public PosterController(VideoComponent component) {
        this.component = component;
    }
}
