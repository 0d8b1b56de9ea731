// Stand-in for the empower SDK's share data, built from the host's ShareInfo.
package com.bytedance.pangolin.empower.appbrand.share;

import app.core.ShareInfo;

public class ShareInfoBean {
    public final ShareInfo shareInfo;

    public ShareInfoBean(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
