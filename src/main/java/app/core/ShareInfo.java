/*
 * An empty class that ShareDepend returns as defaults and passes to dialogs.
 */
package app.core;

public class ShareInfo {
}
