/*
 * An empty interface, the type that RenderDepend.createRenderEngine returns.
 */
package app.core;

public interface RenderEngine {
}
