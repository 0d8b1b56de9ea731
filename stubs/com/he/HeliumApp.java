// Stand-in for the Helium JS game engine's app: holds what the host hands it.
package com.he;

import android.content.Context;
import android.os.Handler;

public class HeliumApp {
    public enum Settings { SMASH_DOWNLOAD_BASE }

    public interface SettingsProvider {
        String getSetting(Context context, Enum<?> setting, String defaultValue);
    }

    /** Loads the game's files with the host's settings. */
    public static class Loader {
        public Context context;
        public SettingsProvider settings;

        public void setup(Context context, SettingsProvider settings) {
            this.context = context;
            this.settings = settings;
        }

        public void cleanup() {
            context = null;
            settings = null;
        }
    }

    public Loader loader;
    public Handler handler;
    public SettingsProvider settingsProvider;
    public Context context;
    public String uuid;
    public boolean running;

    public void setup() {
        running = true;
    }

    public void cleanup() {
        running = false;
    }
}
