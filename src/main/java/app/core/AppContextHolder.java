/*
 * Process-wide singleton registry that maps RendererType to an entry holding RendererImpl with a
 * null factory, and also carries a static application Context.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;

public class AppContextHolder extends BaseRegistry {
    public static volatile AppContextHolder instance;
    public static Context appContext;

    public AppContextHolder() {
        this.entries = new HashMap<>();
        this.entries.put(RendererType.class, new BaseRegistry.Entry(new Class[]{RendererImpl.class}, new RendererFactory[]{null}));
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the lock stops two threads from both constructing one.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
