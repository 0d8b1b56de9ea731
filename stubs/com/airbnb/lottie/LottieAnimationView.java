// Stand-in for Lottie's animation view (the code calls it by member names that no served artifact
// has): a plain image view that runs a 3 s progress from 0 to 1 in place of the animation file.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f).setDuration(3000);
    private String animation;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String assetName) {
        animation = assetName;
    }

    public void setImageAssetsFolder(String folder) {
    }

    /** Adds an animator listener. */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        progress.addListener(listener);
    }

    /** Adds an update listener; the animated value is the progress. */
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        progress.addUpdateListener(listener);
    }

    /** Pauses. */
    public void pauseAnimation() {
        progress.pause();
    }

    /** Plays, or resumes after a pause. */
    public void playAnimation() {
        if (animation == null) {
            return;
        }
        if (progress.isPaused()) {
            progress.resume();
        } else if (!progress.isStarted()) {
            progress.start();
        }
    }
}
