package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.he.HeliumApp;
import com.he.jsbinding.JsContext;
import com.he.jsbinding.JsScopedContext;

/**
 * A JS runtime: one JS thread with one scope. initRuntime starts the thread and runs the engine
 * setup (run) on it; evalCoreScript loads the core script into the scope.
 */
public abstract class JsRuntimeBase implements JsContext.ScopeCallback, HeliumApp.SettingsProvider {
    public final RuntimeConfig config;
    public final HeliumApp.Loader loader = new HeliumApp.Loader();
    public final JsScopedContext scope = new JsScopedContext();
    public Handler handler;

    public JsRuntimeBase(RuntimeConfig config) {
        this.config = config;
    }

    public void initRuntime() {
        HandlerThread thread = new HandlerThread("JsThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        runInJsThread(this, false, false);
    }

    /** Called once the engine is set up, before the core script runs. */
    public void onEngineReady() {
    }

    public boolean evalCoreScript(JsScopedContext scope) {
        try {
            scope.eval("loadScript('" + getCoreScriptName() + "')", getCoreScriptName());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Runs the callback on the JS thread: first in its queue if atFront, at once if inline and already there. */
    public void runInJsThread(final JsContext.ScopeCallback callback, boolean atFront, boolean inline) {
        if (inline && Looper.myLooper() == handler.getLooper()) {
            callback.run(scope);
            return;
        }
        Runnable task = () -> callback.run(scope);
        if (atFront) {
            handler.postAtFrontOfQueue(task);
        } else {
            handler.post(task);
        }
    }

    @Override
    public String getSetting(Context context, Enum<?> setting, String defaultValue) {
        return defaultValue;
    }

    public abstract void cleanup();

    public abstract String getCoreScriptName();

    public abstract void loadMainJs(LoadCallback callback);
}
