// Stand-in for the Helium JS engine's debug inspector: keeps the callback it is given.
package com.he.v8_inspect;

public final class Inspect {
    public interface DebugServerInitCallback {
        void debugServerInit(int port);
    }

    public static DebugServerInitCallback callback;

    public static void setDebugServerInitCallback(DebugServerInitCallback cb) {
        callback = cb;
    }
}
