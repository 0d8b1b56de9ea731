/*
 * A Dialog bound to an AppCompatActivity's Lifecycle: show and dismiss act only while the activity
 * is at least CREATED. show also registers the dialog as a lifecycle observer, so onStateChanged
 * closes a dialog that is still showing on ON_DESTROY. onCreate installs a key listener that
 * cancels on back according to the cancelable flag, which setCancelable keeps in sync. Exceptions
 * from show and dismiss are printed, not thrown.
 */
package cm.lib.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class CMDialog extends Dialog implements LifecycleEventObserver {

    public AppCompatActivity activity;
    /**
     * Set once in bindActivity and not cleared by dismiss, so show and dismiss can still read it
     * after activity is set to null.
     */
    public Lifecycle lifecycle;

    /**
     * Kept here because the key listener reads it.
     */
    public boolean cancelable = true;

    public CMDialog(AppCompatActivity context, int themeResId) {
        super(context, themeResId);

        bindActivity(context);
    }

    public final void bindActivity(AppCompatActivity context) {
        this.activity = context;
        lifecycle = activity.getLifecycle();
    }

    @Override
    public void dismiss() {
        try {
            // A destroyed activity is in state DESTROYED and fails this check, so the dismissal is
            // skipped.
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clears the activity reference even when the dismissal is skipped or throws.
            activity = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final long startTs = System.currentTimeMillis();

        setOnKeyListener((dialog, keyCode, event) -> {
            // Keys are ignored during the first 500 ms after creation
            if (System.currentTimeMillis() - startTs < 500L)
                return false;

            // A back key-up cancels a cancelable dialog. The listener always returns false, so
            // default key handling still runs.
            if (cancelable && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                cancel();
            }
            return false;
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            if (isShowing()) {
                try {
                    // Calls Dialog.dismiss directly, skipping the state check in this class's
                    // dismiss, which could refuse while the activity is being destroyed.
                    super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void show() {
        try {
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                super.show();
                // Registered only after super.show returns, so destroy tracking starts only for
                // dialogs that were shown.
                lifecycle.addObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
