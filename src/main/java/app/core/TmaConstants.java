/*
 * String keys for the code-cache setting and its enable switch.
 */
package app.core;

public interface TmaConstants {
    String TT_TMA_CODECACHE = "tt_tma_codecache";

    interface CodeCacheSwitch {
        String ENABLE = "enable";
    }
}
