// Stand-in for the Helium JS game engine's entry point.
package com.he;

import android.util.Log;

public final class Helium {
    public static void setupGame(HeliumApp app) {
        Log.d("Helium", "setupGame " + app.uuid);
    }
}
