/*
 * An empty class taken as the options argument of createRenderSurface.
 */
package app.core;

public class RenderOptions {
}
