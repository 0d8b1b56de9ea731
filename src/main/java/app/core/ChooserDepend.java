/*
 * Declares the host's chooser hooks: choosing media or images with camera and album flags and a
 * maximum count, opening a chooser for a Request, mapping an activity result back, and making a
 * chooser view. Options and Request carry no fields.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

public interface ChooserDepend {
    class Options {
    }

    class Request {
    }

    interface ImageCallback {
    }

    interface ResultCallback {
        void onResult(ChooseResult result);
    }

    void chooseMedia(Activity activity, int maxCount, boolean useCamera, boolean useAlbum, Options options, ResultCallback callback);

    boolean openChooser(Activity activity, Request request);

    ActivityResultInfo handleChooserResult(int requestCode, int resultCode, Intent data);

    void chooseImage(Activity activity, int maxCount, boolean useCamera, boolean useAlbum, ImageCallback callback);

    ChooserView createChooserView(Activity activity);
}
