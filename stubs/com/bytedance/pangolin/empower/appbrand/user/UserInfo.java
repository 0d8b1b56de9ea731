// Stand-in for the Pangolin mini-app SDK's user record (not served).
package com.bytedance.pangolin.empower.appbrand.user;

public class UserInfo {
    public boolean isLogin;
    public String country;
    public String language;
    public String gender;
    public String sessionId;
    public String userId;
    public String nickName;
}
