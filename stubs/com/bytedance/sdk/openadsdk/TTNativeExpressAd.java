// Stand-in for the Pangolin ad SDK's express ad (the SDK hands it in).
package com.bytedance.sdk.openadsdk;

import app.core.ExpressInteractionListener;

public interface TTNativeExpressAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setExpressInteractionListener(ExpressInteractionListener listener);

    void render();
}
