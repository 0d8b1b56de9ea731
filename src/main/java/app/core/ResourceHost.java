package app.core;

import android.net.Uri;

/** Holds the URI of a loaded resource, or null after a failed load. */
public class ResourceHost {
    public Uri resultUri;

    public static void setResultUri(ResourceHost host, Uri uri) {
        host.resultUri = uri;
    }
}
