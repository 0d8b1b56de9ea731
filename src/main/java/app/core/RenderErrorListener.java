/*
 * An empty interface taken as the errorListener argument of createRenderSurface.
 */
package app.core;

public interface RenderErrorListener {
}
