/*
 * An empty interface, the type RenderDepend.createRenderSurface hands back.
 */
package app.core;

public interface RenderSurface {
}
