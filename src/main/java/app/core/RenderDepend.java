/*
 * Render contract: it checks whether rendering is enabled for a URL or supported at all, and
 * creates contexts, engines and sized surfaces with listeners and options.
 */
package app.core;

import android.content.Context;
import android.view.View;

public interface RenderDepend {
    boolean isRenderEnabled(String url);

    RenderContext createRenderContext(Context context);

    RenderEngine createRenderEngine(Context context);

    boolean isRenderView(View view);

    RenderSurface createRenderSurface(String id, int width, int height, RenderListener listener, RenderErrorListener errorListener, RenderOptions options);

    boolean isRenderSupported();
}
