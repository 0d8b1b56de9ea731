// Stand-in for the empower SDK's wrapper of the host's share-dialog listener.
package com.bytedance.pangolin.empower.appbrand.share;

import app.core.ShareDialogListener;

public class ShareDialogListenerAdapter {
    public final ShareDialogListener listener;

    public ShareDialogListenerAdapter(ShareDialogListener listener) {
        this.listener = listener;
    }
}
