// Stand-in for the empower SDK's configuration: what the app sets up the SDK with.
package com.bytedance.pangolin.empower;

/**
 * Plain public fields, each returned unchanged by its getter; nothing is checked or defaulted.
 */
public class EPConfig {
    public IMiniProcessCallback iMiniProcessCallback;
    public String gameScheme;
    public String authorities;
    public String appId;
    public String appName;
    public String channel;

    public IMiniProcessCallback getiMiniProcessCallback() {
        return iMiniProcessCallback;
    }

    public String getGameScheme() {
        return gameScheme;
    }

    public String getAuthorities() {
        return authorities;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }
}
