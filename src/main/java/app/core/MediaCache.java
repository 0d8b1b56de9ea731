/*
 * An empty interface, the type MediaDepend.getMediaCache gives back.
 */
package app.core;

public interface MediaCache {
}
