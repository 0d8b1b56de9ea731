package app.core;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** A rendered express ad and the listener that follows its events. */
public class ExpressAdView {
    public final TTNativeExpressAd ad;
    public final ExpressInteractionListener listener;

    public ExpressAdView(TTNativeExpressAd ad, ExpressInteractionListener listener) {
        this.ad = ad;
        this.listener = listener;
    }
}
