/*
 * Runs a mini-game on a HeliumApp inside the shared JS runtime base. The constructor hands the
 * runtime's loader, handler and settings to the app. run() sets up the engine, installs a
 * nativeTMAConfig global and evaluates the core script. loadMainJs() then runs game.js on the JS
 * thread and reports the outcome to an optional callback, and cleanup() releases the loader and
 * the app.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.he.Helium;
import com.he.HeliumApp;
import com.he.jsbinding.JsContext;
import com.he.jsbinding.JsEngine;
import com.he.jsbinding.JsObject;
import com.he.jsbinding.JsScopedContext;
import com.he.v8_inspect.Inspect;
import com.tt.miniapp.autotest.AutoTestManager;
import com.tt.miniapp.debug.SwitchManager;
import com.tt.miniapp.launchschedule.LaunchScheduler;
import com.tt.miniapp.util.TimeLogger;
import com.tt.miniapp.util.timeline.MpTimeLineReporter;
import com.tt.miniapphost.AppBrandLogger;

import java.util.Locale;

public class MiniAppJsRuntime extends JsRuntimeBase {
  public final HeliumApp heliumApp;

  public MiniAppJsRuntime(HeliumApp app, RuntimeConfig config) {
    super(config);
    this.heliumApp = app;
    // The loader is handed to the app before initRuntime() runs, and the handler only after it
    // returns.
    app.loader = loader;
    initRuntime();
    heliumApp.handler = handler;
    heliumApp.settingsProvider = this;
  }

  @Override
  public void cleanup() {
    loader.cleanup();
    heliumApp.cleanup();
  }

  @Override
  public String getSetting(Context context, Enum<?> setting, String defaultValue) {
    String ret = super.getSetting(context, setting, defaultValue);
    // Use the built-in download base when no custom value is configured
    if (TextUtils.equals(defaultValue, ret)) {
      if (HeliumApp.Settings.SMASH_DOWNLOAD_BASE.equals(setting)) {
        return "https://cdn.example/obj/developer/misc/";
      }
    }
    return ret;
  }

  @Override
  public String getCoreScriptName() {
    return "tmg-core.js";
  }

  @Override
  public void run(JsScopedContext jsScopedContext) {
    MpTimeLineReporter mpTimeLineReporter = AppManager.getInstance().getService(MpTimeLineReporter.class);

    mpTimeLineReporter.addPoint("setup_engine_begin");
    // The app has to be set up as a game, with the loader and the uuid in place, before
    // heliumApp.setup() runs; the timeline points around this part measure engine setup time.
    Helium.setupGame(heliumApp);
    loader.setup(heliumApp.context, this);
    heliumApp.uuid = "helium";
    heliumApp.setup();
    Inspect.setDebugServerInitCallback(new Inspect.DebugServerInitCallback() {
      @Override
      public void debugServerInit(final int debugServerPort) {
        AppBrandLogger.i("tma_JsTMGRuntime", "debugServerInit", debugServerPort);
        // Only the port is passed on; the other arguments stay null and both flags are true.
        DebugServerManager.getInstance().onServerInit(null, null, null, debugServerPort, true, true);
      }
    });
    mpTimeLineReporter.addPoint("setup_engine_end");

    onEngineReady();
    JsObject config = jsScopedContext.createObject();
    config.set("platform", "android");
    config.set("debug", AppManager.getInstance().getService(SwitchManager.class).isVConsoleSwitchOn());
    // ArrayBuffer support is reported as true only when the engine type is V8; trace is sent as 1
    // or 0, not as a boolean.
    config.set("isArrayBufferSupport", JsEngine.type == JsEngine.Type.V8);
    config.set("trace", AppManager.getInstance().getService(MpTimeLineReporter.class).isJsEnableTrace() ? 1 : 0);
    Locale locale = LocaleManager.getInstance().getCurrentLocale();
    // lang is left out when there is no current locale, so the script must cope with it being
    // absent.
    if (locale != null) {
      config.set("lang", locale.getLanguage());
    }
    // The global is set before the core script runs so the script can read it while it loads.
    jsScopedContext.global().set("nativeTMAConfig", config);
    if (evalCoreScript(jsScopedContext)) {
      // The scheduler hears of the core load only when evaluation succeeds.
      AppManager.getInstance().getService(LaunchScheduler.class).onJsCoreLoaded(2);
    }

  }

  @Override
  public void loadMainJs(final LoadCallback callback) {
    TimeLogger.getInstance().logTimeDuration("JsTMGRuntime_beforeLoadMainJs");
    runInJsThread(new JsContext.ScopeCallback() {

      @Override
      public void run(JsScopedContext scope) {
        TimeLogger.getInstance().logTimeDuration("JsTMGRuntime_runInJsThread2LoadMainJs");
        // An exception thrown by onLoadStart or onLoadSuccess also lands in the catch, so
        // onLoadFail can follow a call to onLoadSuccess.
        try {
          if (callback != null) {
            callback.onLoadStart();
          }
          AppManager.getInstance().getService(AutoTestManager.class).addEvent("startAppService");

          MpTimeLineReporter mpTimeLineReporter = AppManager.getInstance().getService(MpTimeLineReporter.class);
          mpTimeLineReporter.addPoint("load_game_js_begin");

          // setupEngine() runs first, and game.js is loaded through the loadScript function that
          // the core script provides.
          scope.eval("setupEngine();loadScript('game.js')", null);
          mpTimeLineReporter.addPoint("load_game_js_end");

          AppManager.getInstance().getService(AutoTestManager.class).addEvent("stopAppService");
          if (callback != null) {
            callback.onLoadSuccess();
          }
        } catch (Exception e) {
          AppBrandLogger.stacktrace(Log.ERROR, "tma_JsTMGRuntime", e.getStackTrace());
          if (callback != null) {
            callback.onLoadFail(e);
          }

          // Every failure is also reported under the game JS execution error code, whether or not
          // there is a callback.
          ErrorReporter.report(ErrorCode.TMG_GAME_JS_EXECUTE_ERROR.getCode(), ErrorCode.TMG_GAME_JS_EXECUTE_ERROR.getDesc());
        }
      }
    }, false, false);
  }
}
