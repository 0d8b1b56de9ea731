/*
 * Handles a native express ad load: it takes the first returned ad, starts a five-second timeout
 * on the host's handler, attaches an interaction listener and starts rendering. Render success
 * wraps the ad in an ExpressAdView and reports it as loaded; render failure or the timeout reports
 * failure, and show, click and close events pass to the callback. A null callback drops every
 * event.
 */
package app.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NativeAdLoadListener implements TTAdNative.NativeExpressAdListener {
    public final AdContext host;
    public final AdCallback callback;
    public Runnable timeoutTask;

    public NativeAdLoadListener(AdContext adContext, AdCallback adCallback) {
        this.host = adContext;
        this.callback = adCallback;
        // One Runnable instance is both posted and removed, so removeCallbacks can match it; when
        // it runs it reports code -1 through onError.
        this.timeoutTask = () -> onError(-1, "timer out");
    }

    @Override
    public void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailed(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list returns without starting the timer or notifying the callback.
        if (list == null || list.isEmpty()) {
            return;
        }
        TTNativeExpressAd ttNativeExpressAd = list.get(0);
        ttNativeExpressAd.setCanInterruptVideoPlay(true);
        // Report a timeout if rendering does not finish within five seconds
        AdContext.getHandler(this.host).postDelayed(this.timeoutTask, 5000L);
        ExpressInteractionListener interactionListener = new ExpressInteractionListener() {

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdContext.getHandler(NativeAdLoadListener.this.host).removeCallbacks(NativeAdLoadListener.this.timeoutTask);
                ExpressAdView nativeExpressAdView = new ExpressAdView(ttNativeExpressAd, this);
                if (NativeAdLoadListener.this.callback != null) {
                    NativeAdLoadListener.this.callback.onLoaded(nativeExpressAdView);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                if (NativeAdLoadListener.this.callback != null) {
                    NativeAdLoadListener.this.callback.onImpression();
                }
            }

            @Override
            public void onAdClicked(View view, int i) {
                if (NativeAdLoadListener.this.callback != null) {
                    NativeAdLoadListener.this.callback.onAdClicked();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdContext.getHandler(NativeAdLoadListener.this.host).removeCallbacks(NativeAdLoadListener.this.timeoutTask);
                if (NativeAdLoadListener.this.callback != null) {
                    NativeAdLoadListener.this.callback.onFailed(code, msg);
                }
            }

            @Override
            public void onClose() {
                if (NativeAdLoadListener.this.callback != null) {
                    NativeAdLoadListener.this.callback.onAdClose();
                }
            }
        };
        // The listener is set before render() so render results reach it, and both render outcomes
        // remove the pending timeout before reporting.
        ttNativeExpressAd.setExpressInteractionListener(interactionListener);
        ttNativeExpressAd.render();
    }
}
