/*
 * Manages a video poster overlay made of a poster image and a play button inflated into a
 * container. inflate must run first, since the setters use the views it finds. updatePlayButton
 * recomputes the button's visibility from three flags, autoPlay, playing and hideRequested, which
 * setAutoPlay, setPlaying, setPosterVisible and flushPendingHide change. Clicking the button
 * forwards an action to the host.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tt.miniapp.R;

public class PosterView {
  public boolean autoPlay = true;
  public boolean fullscreen = false;
  public ImageView playButton;
  public ImageView posterImage;
  public View posterLayout;

  public boolean hideRequested = false;
  public String posterUrl;
  public String scaleType;

  public boolean playing;
  public PosterHost host;

  public static PosterHost getHost(PosterView view) {
    return view.host;
  }

  public void flushPendingHide() {
    if (hideRequested) {
      hideRequested = false;
      updatePlayButton();
    }
  }

  /**
   * A null context or container leaves every view field unset.
   */
  public void inflate(Context context, ViewGroup container) {
    if (context == null || container == null) {
      return;
    }

    LayoutInflater.from(context).inflate(R.layout.microapp_m_plugin_poster, container, true);
    posterLayout = container.findViewById(R.id.video_poster_layout);
    posterImage = posterLayout.findViewById(R.id.microapp_m_video_poster_image);
    playButton = posterLayout.findViewById(R.id.microapp_m_video_poster_play);
    playButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ClickTracker.trackClick(v);
            // The host must be a PosterController, because it is cast to that type before the
            // action is sent.
            if (getHost(PosterView.this) != null) {
              ((PosterController) getHost(PosterView.this)).component.getHost().handleAction(2007);
            }
          }
        });
  }

  public void setHost(PosterHost host) {
    this.host = host;
  }

  public void loadPoster(String url) {
    if (TextUtils.isEmpty(url)) {
      ViewUtils.setVisibility(posterImage, View.INVISIBLE);
    } else {
      ViewUtils.setVisibility(posterImage, View.VISIBLE);

      // The image is reloaded only when the URL differs from the last one loaded; posterUrl is
      // kept while the image is hidden, so showing the same URL again does not reload it.
      if (!url.equals(posterUrl)) {
        posterUrl = url;

        HostDelegate.getInstance().loadImageInto(posterLayout.getContext(), posterImage, Uri.parse(posterUrl));
      }
    }
  }

  public void setFullscreen(boolean isFullscreen) {
    if (fullscreen == isFullscreen) {
      return;
    }

    this.fullscreen = isFullscreen;

    // The icon is only swapped while the button is visible. This needs inflate to have set
    // playButton.
    if (playButton.getVisibility() == View.VISIBLE) {
      playButton.setImageResource(
          this.fullscreen
              ? R.drawable.microapp_m_material_fullscreen_play
              : R.drawable.microapp_m_material_play);
    }
  }

  public final void updatePlayButton() {
    ImageView imageView;
    int i;
    // The button shows only when autoplay is off, the video is playing and no hide is pending;
    // with autoPlay false and playing true, a call to setPosterVisible(false) keeps it hidden
    // until flushPendingHide runs.
    if (!autoPlay && playing && !hideRequested) {
      imageView = this.playButton;
      i = View.VISIBLE;
    } else {
      imageView = this.playButton;
      i = View.INVISIBLE;
    }
    ViewUtils.setVisibility(imageView, i);
  }

  public void setScaleType(@Nullable String newScaleType) {
    // A null value or the current value is ignored, so null never resets the scale type.
    if (TextUtils.equals(this.scaleType, newScaleType) || newScaleType == null) {
      return;
    }

    this.scaleType = newScaleType;
    // 65535 marks no match. Each hash test is followed by equals, so only exactly "cover"
    // (CENTER_CROP) and "fill" (FIT_XY) are special; any other value, such as "contain", gives
    // FIT_CENTER.
    char c = 65535;
    int hashCode = newScaleType.hashCode();
    if (hashCode != 3143043) {
      if (hashCode == 94852023 && newScaleType.equals("cover")) {
        c = 0;
      }
    } else if (newScaleType.equals("fill")) {
      c = 1;
    }
    posterImage.setScaleType(
        c != 0 ? c != 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
  }

  public void setAutoPlay(boolean ap) {
    this.autoPlay = ap;
    updatePlayButton();
  }

  public void setPlaying(boolean playing) {
    this.playing = playing;
    updatePlayButton();
  }

  /**
   * Showing the poster again does not clear hideRequested; only flushPendingHide does.
   */
  public void setPosterVisible(boolean visible) {
    ViewUtils.setVisibility(posterLayout, visible ? View.VISIBLE : View.INVISIBLE);
    if (!visible) {
      hideRequested = true;
      updatePlayButton();
    }
  }

  public interface PosterHost {}
}
