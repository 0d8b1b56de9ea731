/*
 * Launches a named feature from an activity with string params and a silent flag, answering
 * through FeatureCallback.
 */
package app.core;

import android.app.Activity;

public interface FeatureLaunchDepend {
    void launchFeature(Activity activity, String name, String params, boolean silent, FeatureCallback callback);
}
