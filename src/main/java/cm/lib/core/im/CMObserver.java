/*
 * Keeps a list of listeners of type T without duplicates, which callers register, remove and
 * notify, and can remove a listener automatically when a LifecycleOwner goes away. Every method
 * here locks on the list itself before using it. Notification walks a copy made by snapshot, so a
 * callback can call add or remove without changing the list being iterated. postForEach runs the
 * same walk later on the main thread.
 */
package cm.lib.core.im;

import app.core.Observable;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public abstract class CMObserver<T> implements Observable<T> {
    /**
     * Duplicates are decided by equals, through contains and remove.
     */
    public List<T> items = new ArrayList<>();

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread calls
     * postForEach.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void addListener(LifecycleOwner owner, T item) {
        observe(item, owner);
    }

    @Override
    public void remove(T item) {
        if (item == null) {
            return;
        }

        synchronized (items) {
            if (items.contains(item)) {
                items.remove(item);
            }
        }
    }

    @Override
    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }

    /**
     * The item is added first. With a null owner it stays until remove or clear is called.
     */
    public void observe(final T item, LifecycleOwner owner) {
        add(item);

        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            // Drops the item once the owner is finishing or destroyed
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (Lifecycle.Event.ON_PAUSE.equals(event)) {
                        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
                            remove(item);
                            // Unregistering here stops the later ON_DESTROY from running remove a
                            // second time.
                            lifecycle.removeObserver(this);
                            return;
                        }
                    }

                    if (Lifecycle.Event.ON_DESTROY.equals(event)) {
                        remove(item);
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }

    }

    /**
     * The copy is made under the lock, so callers can iterate it without holding the lock.
     */
    public List<T> snapshot() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public void postForEach(Observable.ItemCallback<T> consumer) {
        // The snapshot is taken when the posted task runs, not when it is posted, so listeners
        // added in between are notified too.
        handler.post(() -> forEach(consumer));
    }

    @Override
    public void add(T item) {
        if (item == null) {
            return;
        }

        synchronized (items) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    @Override
    public void forEach(ItemCallback<T> callback) {
        if (callback == null) {
            return;
        }

        List<T> snapshot = snapshot();
        for (T t : snapshot) {
            callback.onItem(t);
        }
    }

}
