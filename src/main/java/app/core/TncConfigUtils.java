/*
 * Holds an initialization flag and builds per-platform TNC config keys.
 */
package app.core;

public class TncConfigUtils {

    public static volatile boolean initialized = false;

    /**
     * For platform "abc" the key is "adnet_tnc_config_abc".
     */
    public static String tncConfigKey(String adnetPlatform) { return "adnet_tnc_config_" + adnetPlatform; }
}
