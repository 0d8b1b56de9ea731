package app.core;

import android.content.Context;

/** A source of the device's advertising id. */
public interface IdSource {
    boolean isAvailable(Context context);

    Result fetchId(Context context);

    class Result {
        public String id;
    }
}
