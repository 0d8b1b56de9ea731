/*
 * Hosts one ad view in a FrameLayout, requests replacement ads on a timer while the container is
 * visible, and slides the old view out as the new one slides in. The constructor that takes an
 * AdRequest builds and adds the first view right away. Each visibility callback calls
 * scheduleRefresh, which restarts a RefreshTimer whose ticks call requestAd. requestAd sends the
 * request with a fresh AdEventListener. When an ad arrives, that listener's onLoaded builds
 * bottomView and calls animateIn. The listener also reports every lifecycle event through
 * AdEventReporter, tagged with a per-request id.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.tt.cmmediationchina.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.json.JSONObject;

public class AdContainerView extends FrameLayout {
    /**
     * Builds the ad views and issues the refresh requests that requestAd dispatches.
     */
    public AdManager adManager;

    /**
     * Outgoing view: onLoaded sets it to child 0 just before the new view is added, and animateIn
     * hides it.
     */
    public View topView = null;
    /**
     * Incoming view built in onLoaded; it stays null when the loaded ad has a type onLoaded does
     * not handle.
     */
    public View bottomView = null;

    public String posId;
    public AdSpec adSpec;

    public Bundle extras;

    /**
     * These three states are updated by the visibility callbacks, and scheduleRefresh only starts
     * a timer when all three are View.VISIBLE.
     */
    public int visibility = View.VISIBLE;
    public int windowVisibility = View.VISIBLE;
    public int displayHint = View.VISIBLE;
    /**
     * Null whenever no refresh is scheduled, because cancelRefresh stops the timer and clears this
     * field.
     */
    public RefreshTimer refreshTimer;
    /**
     * Refresh interval in seconds; zero means the timer is fetched but never scheduled.
     */
    public int refreshSeconds;

    public Animation showAnimation;
    public Animation hideAnimation;

    public AdContainerView(@NonNull Context context,
                           @NonNull AdRequest adRequest, String posId, AdSpec adSpec, Bundle extras) {
        super(context);

        this.adManager = adRequest.getAdManager();
        this.extras = extras;
        this.visibility = getVisibility();
        // Without a "refreshInterval" extra this is 20, so the timer fires every 20000 ms.
        this.refreshSeconds = adRequest.getExtras().getInt("refreshInterval", 20);
        this.posId = posId;
        this.adSpec = adSpec;

        // The first ad is added here, so it becomes child 0 and later the topView of the first
        // refresh.
        loadAd(adRequest);
    }

    /**
     * Unlike the other constructor, this one loads nothing, so the container stays empty until a
     * refresh delivers an ad.
     */
    public AdContainerView(@NonNull Context context, AdItem adItem, String posId, AdSpec adSpec, AdManager adManager, Bundle extras) {
        super(context);

        this.adManager = adManager;
        this.extras = extras;
        this.visibility = getVisibility();
        this.refreshSeconds = adItem.refreshInterval;
        this.posId = posId;
        this.adSpec = adSpec;
    }

    public final void loadAd(AdRequest adRequest) {
        // If createAdView returns null, nothing is rendered or added.
        AdView adView = adManager.createAdView(getContext(), extras, adRequest);
        if (adView != null) {
            adView.render();
            addView(adView.getView());
        }
    }

    /**
     * Loads new Animation objects on each animateIn call, so listeners and fill settings from an
     * earlier swap are not reused.
     */
    public final void loadAnimations(@NonNull Context context) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_top);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_bottom);
    }

    public final void animateIn() {
        loadAnimations(getContext());
        if (topView != null) {
            // Fill-after keeps the view at the animation's end position until the delayed GONE
            // takes effect.
            showAnimation.setFillEnabled(true);
            showAnimation.setFillAfter(true);
            topView.clearAnimation();
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The null check is needed because topView may have changed or been cleared
                    // during the 50 ms delay.
                    postDelayed(() -> {
                        if (topView != null) {
                            topView.setVisibility(View.GONE);
                        }
                    }, 50);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            topView.startAnimation(showAnimation);
        }

        if (bottomView != null) {
            // Adding the view last makes it the highest-index child, which is the one child the
            // cleanup below keeps.
            addView(bottomView);
            bottomView.clearAnimation();

            hideAnimation.setFillEnabled(true);
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    postDelayed(() -> {
                        if (bottomView != null) {
                            bottomView.clearAnimation();
                        }
                        try {
                            // Remove every child except the newest one
                            if (getChildCount() > 1) {
                                // Removes from high index to low so the indices still to be
                                // removed stay valid; with children 0, 1 and 2, it removes 1 and
                                // then 0, leaving the new view.
                                for (int i = getChildCount() - 2; i >= 0; i--) {
                                    removeViewAt(i);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomView.startAnimation(hideAnimation);
        }
    }

    /**
     * Safe to call repeatedly, because the field is cleared after stopping.
     */
    public final void cancelRefresh() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    public final void requestAd() {
        // Types other than the two cases below send nothing. onRequest runs only when the manager
        // accepts the request, and it also creates the requestId used by later reports.
        if (adSpec != null && adManager != null) {
            AdEventListener listener = new AdEventListener(posId, adSpec);
            String type = adSpec.getType();
            switch (type) {
                case "native_banner":
                    if (adManager.requestNativeBanner(adSpec.getAdId(), refreshSeconds, true, listener)) {
                        listener.onRequest();
                    }
                    break;
                case "fox_wall2":
                    if (adManager.requestFoxWall(adSpec.getAdId(), refreshSeconds, listener)) {
                        listener.onRequest();
                    }
                    break;
            }
        }
    }

    public final void scheduleRefresh() {
        // Cancelling first means repeated visibility callbacks never stack timers, and any
        // non-visible state leaves no timer running.
        cancelRefresh();
        // Refresh only while the view, its window and the display hint are all visible
        if (visibility == View.VISIBLE
                && windowVisibility == View.VISIBLE
                && displayHint == View.VISIBLE) {
            refreshTimer = ServiceLocator.getInstance().getService(RefreshTimer.class);
            if (refreshSeconds != 0) {
                // The first delay and the period are both refreshSeconds * 1000 ms; for 20
                // seconds, the first request comes after 20000 ms and then every 20000 ms.
                refreshTimer.schedule(refreshSeconds * 1000, refreshSeconds * 1000, tick -> requestAd());
            }
        }
    }

    @Override
    public void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        displayHint = hint;
        scheduleRefresh();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int vis) {
        super.onVisibilityChanged(changedView, vis);
        // Visibility changes of ancestors also reach this callback, but only the container's own
        // state is stored.
        if (changedView == this) {
            visibility = vis;
            scheduleRefresh();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int vis) {
        super.onWindowVisibilityChanged(vis);
        windowVisibility = vis;
        scheduleRefresh();
    }

    /**
     * Handles one ad request. Each event it reports carries the position id, the spec's ad id and
     * type, and the id created in onRequest.
     */
    public class AdEventListener implements AdCallback {
        public AdSpec adSpec = null;
        public String requestId;
        public String adSpecId;

        /**
         * Chooses which extra impression event is reported; maskRate wins over a positive
         * maskTime.
         */
        public boolean maskRate;
        public long maskTime;

        public AdEventListener(String sid, AdSpec adSpec) {
            this.adSpecId = sid;
            this.adSpec = adSpec;
        }

        @Override
        public void onRequest() {
            this.requestId = buildRequestId();
            report("request", null);
        }

        @Override
        public void onImpression() {
            report("impression", null);
            if (maskRate) {
                report("mask_rate_impression", null);
            } else if (maskTime > 0) {
                report("mask_time_impression", null);
            }
        }

        @Override
        public void onLoaded(Object ad) {
            // Capture the current first child before animateIn adds the new view.
            topView = getChildAt(0);
            bottomView = null;
            report("loaded", null);
            Context activity = AdContainerView.this.getContext();
            // Accepts an AdItem that wraps NativeUnifiedADData or CustomAdData, or an AdRequest;
            // any other value leaves bottomView null, so animateIn only animates the old view out.
            if (ad instanceof AdItem) {
                AdItem adItem = (AdItem) ad;
                if (adItem.ad instanceof NativeUnifiedADData) {
                    NativeUnifiedADData data = (NativeUnifiedADData) adItem.ad;
                    bottomView = NativeAdViewFactory.createView(activity, data, extras);
                } else if (adItem.ad instanceof CustomAdData) {
                    bottomView = CustomAdViewFactory.createView(activity, (CustomAdData) adItem.ad, extras);
                }
            } else if (ad instanceof AdRequest) {
                AdRequest adRequest = (AdRequest) ad;
                AdView adView = adManager.createAdView(activity, extras, adRequest);
                if (adView != null) {
                    adView.render();
                    bottomView = adView.getView();
                }
            }
            animateIn();
        }

        @Override
        public void onFailed(int code, String msg) {
            // Code and message are merged into the event JSON by report, with each value turned
            // into a string.
            Bundle params = new Bundle();
            params.putInt("code", code);
            params.putString("msg", msg);
            report("failed", params);
        }

        @Override
        public void onComplete() {
            report("complete", null);
        }

        @Override
        public void onAdClicked() {
            report("clicked", null);
        }

        @Override
        public void onAdClose() {
            report("close", null);
        }

        public String buildRequestId() {
            // MD5 of the device id joined with the current time in milliseconds, so two requests
            // in different milliseconds get different ids.
            return Md5Util.encode(DeviceUtil.getDeviceId(CurrentActivityHolder.getCurrent()) + System.currentTimeMillis());
        }

        public void report(@NonNull String eventName, @Nullable Bundle params) {
            JSONObject json = AdEventReporter.buildEvent(adSpecId, adSpec.getAdId(), requestId, adSpec.getType(), eventName);
            if (params != null) {
                for (String key : params.keySet()) {
                    // Each value is concatenated with an empty string, so a null value is written
                    // as "null".
                    JsonUtil.put(json, key, "" + params.get(key));
                }
            }

            AdEventReporter.send(adSpec.getReportKey(), json);
        }

        @Override
        public void release() {
            AdCallbackDefaults.release(this);
        }
    }
}
