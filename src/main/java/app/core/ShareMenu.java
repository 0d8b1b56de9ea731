/*
 * An empty interface, the type ShareDepend.getShareMenu hands back.
 */
package app.core;

public interface ShareMenu {
}
