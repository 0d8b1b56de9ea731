package app.core;

/** The mini app's video component. */
public interface VideoComponent {
    ComponentHost getHost();
}
