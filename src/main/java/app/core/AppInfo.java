/*
 * Holds a mini app's id in one public mutable field.
 */
package app.core;

public class AppInfo {
    public String appId;
}
