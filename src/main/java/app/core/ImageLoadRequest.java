/*
 * Pairs an image Uri, fixed at construction, with the ImageView it loads into, which is set later.
 */
package app.core;

import android.net.Uri;
import android.widget.ImageView;

public class ImageLoadRequest {
    public final Uri uri;
    public ImageView target;

    public ImageLoadRequest(Uri uri) {
        this.uri = uri;
    }

    public void setTarget(ImageView target) {
        this.target = target;
    }
}
