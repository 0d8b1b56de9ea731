package app.core;

import android.view.View;

/** An express ad's render and interaction events. */
public interface ExpressInteractionListener {
    void onRenderSuccess(View view, float width, float height);

    void onAdShow(View view, int type);

    void onAdClicked(View view, int type);

    void onRenderFail(View view, String msg, int code);

    void onClose();
}
