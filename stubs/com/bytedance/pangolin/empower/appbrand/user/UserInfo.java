// Stand-in for the empower SDK's user info.
package com.bytedance.pangolin.empower.appbrand.user;

public class UserInfo {
}
