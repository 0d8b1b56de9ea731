// Stand-in for the Pangolin mini-app SDK's entry point (not served): it keeps the signed-in user.
package com.bytedance.pangolin.empower;

import com.bytedance.pangolin.empower.appbrand.user.UserInfo;

public class EPManager {
    private static UserInfo userInfo;

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }
}
