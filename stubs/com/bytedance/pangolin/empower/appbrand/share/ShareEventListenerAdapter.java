// Stand-in for the empower SDK's wrapper of the host's share-event listener.
package com.bytedance.pangolin.empower.appbrand.share;

import app.core.ShareEventListener;

public class ShareEventListenerAdapter {
    public final ShareEventListener listener;

    public ShareEventListenerAdapter(ShareEventListener listener) {
        this.listener = listener;
    }
}
