/*
 * An empty interface, the listener that showShareDialog takes.
 */
package app.core;

public interface ShareDialogListener {
}
