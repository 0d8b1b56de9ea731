/*
 * Share settings as public mutable fields, filled through a chaining Builder.
 */
package app.core;

import android.util.SparseArray;

public class ShareConfig {
    public String appId;
    public String appName;
    /**
     * Int-keyed paths; the SparseArray passed to setPaths is stored as is, not copied.
     */
    public SparseArray<String> paths;
    public String deviceId;
    public String channel;

    public static class Builder {
        /**
         * build returns this same object without copying, so later setter calls still change a
         * config already handed out, and repeated builds return one shared instance.
         */
        private final ShareConfig config = new ShareConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPaths(SparseArray<String> paths) {
            config.paths = paths;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public ShareConfig build() {
            return config;
        }
    }
}
