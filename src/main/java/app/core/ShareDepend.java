/*
 * Share contract: default info and menu, per-channel checks with a fallback value, config, and a
 * share dialog.
 */
package app.core;

import android.app.Activity;

public interface ShareDepend {
    class Config {
    }

    ShareInfo getDefaultShareInfo();

    boolean isShareChannelEnabled(String channel, boolean defaultValue);

    Config getShareConfig();

    ShareMenu getShareMenu();

    void showShareDialog(Activity activity, ShareInfo shareInfo, ShareDialogListener listener);
}
