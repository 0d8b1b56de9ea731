// Stand-in for the app-log SDK: a device id made once per process.
package com.bytedance.applog;

import java.util.UUID;

public final class AppLog {
    private static final String DID = UUID.randomUUID().toString();

    public static String getDid() {
        return DID;
    }
}
