/*
 * Adds a shortcut described by ShortcutInfo for an Activity, answering a boolean.
 */
package app.core;

import android.app.Activity;

public interface ShortcutDepend {
    boolean addShortcut(Activity activity, ShortcutInfo shortcutInfo);
}
