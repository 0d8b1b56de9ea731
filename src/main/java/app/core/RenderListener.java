/*
 * An empty interface taken as the listener argument of createRenderSurface.
 */
package app.core;

public interface RenderListener {
}
