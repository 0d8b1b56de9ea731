package app.core;

/** Accepts the game's main script, game.js, the one MiniAppJsRuntime loads. */
public final class ScriptUrlFilter {
    public static final ScriptUrlFilter INSTANCE = new ScriptUrlFilter();

    public boolean accept(String url) {
        return url.endsWith("game.js");
    }
}
