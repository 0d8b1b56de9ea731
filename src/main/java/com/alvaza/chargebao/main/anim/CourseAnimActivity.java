/*
 * Plays one of four Lottie animations, picked by the "course_anim_type" extra, and changes the
 * hint text as the animation progresses. When the animation ends, or the user presses back or taps
 * close, the page tries to show an ad for the "page_ad_result" placement. It then opens the next
 * page or finishes. The next page is DisChargeActivity for the "page_charge" scene, and
 * CompletePageActivity otherwise. The adShown and exitRequested flags are shared by the ad-close
 * listener, onResume and onBackPressed. Together they decide whether a closed ad leads to
 * navigation or to finish. release() detaches the listener and runs from both finish() and
 * onDestroy().
 */
package com.alvaza.chargebao.main.anim;

import app.core.AdListener;
import app.core.AdLogger;
import app.core.AdManager;
import app.core.Analytics;
import app.core.BaseActivity;
import app.core.CurrentActivityHolder;
import app.core.EventHub;
import app.core.MediationAdListener;
import app.core.MediationConfig;
import app.core.PageHelper;
import app.core.PlayEventRecorder;
import app.core.ServiceLocator;
import app.core.TaskRunner;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import cm.scene2.ui.simple.DisChargeActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.chargebao.view.MyToolbar;
import com.alvaza.chargepal.R;

public class CourseAnimActivity extends BaseActivity {

    public LottieAnimationView animationView;
    public MyToolbar toolbar;
    public TextView hintView;
    /**
     * 1 is cool, 2 is battery, 3 is clean and 4 is boost, per the switch in initViews. The value
     * defaults to 1 when the extra is absent; any other value sets no animation.
     */
    public int animType;
    /**
     * Set only by onBackPressed, so that an ad closed afterwards finishes the page instead of
     * navigating onward.
     */
    public boolean exitRequested = false;
    /**
     * Replaced in initViews by the intent extra, which may be null; TextUtils.equals in
     * navigateToNext accepts null.
     */
    public String scene = "";
    public TaskRunner executor;
    public AdManager adHelper;
    /**
     * Result of the last showAd call; true means leaving the page waits for the ad to close or for
     * this activity to resume.
     */
    public boolean adShown;

    /**
     * Registered in initViews and removed in release; closes of other placements are ignored.
     */
    public AdListener adListener = new MediationAdListener(){
        @Override
        public void onAdClosed(MediationConfig mediationConfig, Object object) {
            super.onAdClosed(mediationConfig, object);
            // Example: an ad shown after the animation ended leaves exitRequested false and leads
            // to navigateToNext; an ad shown from back leads to finish.
            if (mediationConfig != null && "page_ad_result".equals(mediationConfig.getPlacement())) {
                if (!exitRequested) {
                    navigateToNext();
                } else {
                    finish();
                }
            }
        }
    };

    public static void start(Context context, int animType) {
        // A null scene means navigateToNext will choose CompletePageActivity.
        startWithScene(context, animType, null);
    }

    public static void startWithScene(Context context, int type, String scene) {
        if (context == null) return;
        Intent intent = new Intent(context, CourseAnimActivity.class);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from it.
        if (!Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_scene", scene);
        intent.putExtra("course_anim_type", type);
        context.startActivity(intent);
    }

    /**
     * Runs twice on a normal exit, once from finish and again from onDestroy; the null checks also
     * cover a call before initViews has set the fields.
     */
    public final void release() {
        if (animationView != null) {
            animationView.pauseAnimation();
        }
        if (adHelper != null) {
            adHelper.removeAd("page_ad_result");
            adHelper.removeListener(adListener);
        }
    }

    /**
     * Only the "page_charge" scene leads to DisChargeActivity. Any other scene, including null,
     * leads to CompletePageActivity with the same animType. Both the ad's close and onResume may
     * call it; only the first call, before finish, opens the next page.
     */
    public final void navigateToNext() {
        // Both the ad-close callback and onResume can reach this; after the first call,
        // isFinishing() is true and the second call returns here.
        if (isFinishing()) return;
        if (TextUtils.equals(scene, "page_charge")) {
            DisChargeActivity.start(this, true, null);
            finish();
        } else {
            CompletePageActivity.start(this, animType);
            finish();
        }
    }

    @Override
    public void finish() {
        // super.finish() comes first, so the page is already finishing when release() drops the ad
        // listener.
        super.finish();
        release();
    }

    @Override
    public void onBackPressed() {
        exitRequested = true;
        // If the ad was already shown, for example after the animation ended, back only sets
        // exitRequested and waits for the ad to close.
        if (!adShown) {
            AdLogger.logEvent("page_ad_result");
            adShown = adHelper.showAd(this, "page_ad_result", "cancel");
            Analytics.logEvent("page_ad_result", "impression");
        }
        if (!adShown) {
            // If the default back handling throws, the exception is printed and finish() still
            // closes the page.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_anim);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused here and resumed in onResume, so the animation does not advance while the page is
        // hidden.
        animationView.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning here after an ad was shown moves on to the next page, or finishes after back.
        if (adShown && !exitRequested) {
            navigateToNext();
        } else {
            // Back was pressed and an ad was shown, so returning here ends the page.
            if (adShown && exitRequested) {
                finish();
            } else {
                // initViews never starts playback itself; this resumes the animation from its
                // current progress.
                animationView.resumeAnimation();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must run after setContentView, because it looks up views from the layout set there.
     */
    public final void initViews() {
        getWindow().setStatusBarColor(
                ResourcesCompat.getColor(getResources(), R.color.blueMain, null)
        );

        animationView = findViewById(R.id.lottie_scan);
        toolbar = findViewById(R.id.my_toolbar);
        hintView = findViewById(R.id.tv_anim_hint);

        Drawable leftIcon = ContextCompat.getDrawable(this, R.drawable.ic_back);
        leftIcon.setTint(ContextCompat.getColor(this, R.color.colorWhite));

        toolbar.setLeftIcon(leftIcon);
        toolbar.setTitleColor(R.color.colorWhite);

        if (getIntent() != null) {
            // The type and scene are read before recordStart, so the recorded start carries the
            // scene from the intent.
            animType = getIntent().getIntExtra("course_anim_type", 1);
            scene = getIntent().getStringExtra("extra_scene");
        }

        PlayEventRecorder playEventRecorder = EventHub.getInstance().getService(PlayEventRecorder.class);
        playEventRecorder.recordStart(scene, System.currentTimeMillis());

        executor = ServiceLocator.getInstance().getService(TaskRunner.class);
        adHelper = CurrentActivityHolder.getInstance().getService(AdManager.class);
        Analytics.logEvent("page_ad_result", "animation_create");
        Analytics.logScreen(this, "animation_create");
        adHelper.addListener(adListener);
        animationView.clearAnimation();
        // Depends on executor having been assigned a few lines above.
        initDeferred();

        // Types 3 and 4 set no hint text, so the hint view keeps its layout text.
        switch (animType) {
            case 1:
                hintView.setText(R.string.cool_down_animation_1);
                animationView.setAnimation("anim/cool/cool.json");
                animationView.setImageAssetsFolder("anim/cool/images");
                toolbar.setTitle(getString(R.string.cooler_text));
                break;
            case 2:
                hintView.setText(R.string.save_battery_animation_1);
                animationView.setAnimation("anim/battery/battery.json");
                animationView.setImageAssetsFolder("anim/battery/images");
                toolbar.setTitle(getString(R.string.battery_saver_text));
                break;
            case 3:
                animationView.setAnimation("anim/clean/clean.json");
                animationView.setImageAssetsFolder("anim/clean/images");
                toolbar.setTitle(getString(R.string.clean_text));
                break;
            case 4:
                animationView.setAnimation("anim/boost/boost.json");
                animationView.setImageAssetsFolder("anim/boost/images");
                toolbar.setTitle(getString(R.string.boost_text));
                break;
        }

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AdLogger.logEvent("page_ad_result");
                // When showAd returns true, navigation is left to the ad-close listener or
                // onResume; when it returns false, the page navigates at once.
                adShown = adHelper.showAd(CourseAnimActivity.this, "page_ad_result", "complete");
                Analytics.logEvent("page_ad_result", "impression");
                if (!adShown) {
                    navigateToNext();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The animated value is read as a 0–1 fraction; a failed cast leaves 0, which matches no
        // range. Example: type 2 at 0.6 shows save_battery_animation_3. Exact boundaries such as
        // 0.5 match no branch and keep the current text.
        animationView.addAnimatorUpdateListener(animation -> {
            if (animation == null || hintView == null) return;
            float value = 0;
            try {
                value = (float) animation.getAnimatedValue();
            } catch (Exception ex) {
            }
            if (animType == 2) {
                if (value > 0.25 && value < 0.5) {
                    hintView.setText(R.string.save_battery_animation_2);
                } else if (value > 0.5 && value < 0.75) {
                    hintView.setText(R.string.save_battery_animation_3);
                } else if (value > 0.75) {
                    hintView.setText(R.string.save_battery_animation_4);
                }
            } else if (animType == 1) {
                if (value > 0.17 && value < 0.34) {
                    hintView.setText(R.string.cool_down_animation_2);
                } else if (value > 0.34 && value < 0.5) {
                    hintView.setText(R.string.cool_down_animation_3);
                } else if (value > 0.5 && value < 0.67) {
                    hintView.setText(R.string.cool_down_animation_4);
                } else if (value > 0.67 && value < 0.84) {
                    hintView.setText(R.string.cool_down_animation_5);
                } else if (value > 0.84) {
                    hintView.setText(R.string.cool_down_animation_6);
                }
            }
        });
        // Tapping close goes through the same ad-on-back path as the hardware back key.
        toolbar.setOnClickCloseListener(v -> onBackPressed());
    }

    public final void initDeferred() {
        // PageHelper.launch is posted to the task runner rather than run inline during onCreate.
        executor.post(() -> {
            PageHelper.launch(this);
        });
    }
}
