/*
 * Records a load's outcome on its owner: the uri on success, null on failure, with the failure
 * message discarded.
 */
package app.core;

import android.net.Uri;

public class UriLoadCallback extends CompletionCallback {
    public final ResourceHost owner;
    public final Uri uri;

    public UriLoadCallback(ResourceHost owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void onFailure(String message) {
        ResourceHost.setResultUri(this.owner, null);
    }

    @Override
    public void onSuccess() {
        ResourceHost.setResultUri(this.owner, this.uri);
    }
}
