/*
 * An empty class, the argument that MediaDepend.prepareMedia takes.
 */
package app.core;

public class MediaSource {
}
