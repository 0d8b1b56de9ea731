/*
 * An empty interface, the type RenderDepend.createRenderContext returns to callers.
 */
package app.core;

public interface RenderContext {
}
