/*
 * Works like CMObserver, but holds each listener through a WeakReference, so registering a
 * listener does not by itself keep it from being garbage-collected. Lookups compare live referents
 * with equals and skip cleared references. snapshot removes cleared entries first and returns
 * strong references to the rest, which forEach then walks outside the lock. observe adds the item
 * and removes it when an Activity owner pauses while finishing, or when the owner is destroyed.
 * Every method locks on refs.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class CMObserverIntelligence<T> implements Observable<T> {

    /**
     * The collector can clear an entry at any time, so every read checks get() for null.
     */
    public List<WeakReference<T>> refs = new ArrayList<>();

    public CMObserverIntelligence() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void addListener(LifecycleOwner owner, T item) {
        observe(item, owner);
    }

    @Override
    public void remove(T item) {
        if (item == null) return;

        synchronized (refs) {
            for (int i = 0; i < refs.size(); i++) {
                WeakReference<T> t = refs.get(i);
                T o = t.get();
                if (o == null) continue;
                // Only the first live entry equal to item is removed. The break is needed because
                // removing at index i shifts the following entries down.
                if (!o.equals(item)) continue;
                refs.remove(i);
                break;
            }
        }
    }

    @Override
    public void clear() {
        synchronized (refs) {
            refs.clear();
        }
    }

    @Override
    public void add(T item) {
        if (item == null) return;

        synchronized (refs) {
            // containsRef locks on refs again. Java monitors are reentrant, so this nested lock
            // does not deadlock.
            if (!containsRef(item)) {
                refs.add(new WeakReference<>(item));
            }
        }
    }

    public void observe(final T item, LifecycleOwner owner) {
        add(item);

        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            // The anonymous observer captures item, so while this observer stays registered with
            // the lifecycle, the item stays strongly reachable.
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (Lifecycle.Event.ON_PAUSE.equals(event)) {
                        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
                            remove(item);
                            lifecycle.removeObserver(this); // Remove this observer from the lifecycle
                            return;
                        }
                    }

                    if (Lifecycle.Event.ON_DESTROY.equals(event)) {
                        remove(item);
                        lifecycle.removeObserver(this); // Remove this observer from the lifecycle
                    }
                }
            });
        }
    }

    public final void purgeCleared() {
        synchronized (refs) {
            int i = 0;
            // The index advances only when nothing was removed, because remove(i) shifts the next
            // entry into slot i. For example, [cleared, cleared, live] removes at index 0 twice,
            // then steps past the live entry.
            while (i < refs.size()) {
                if (refs.get(i).get() == null) refs.remove(i);
                else i++;
            }
        }
    }

    @Override
    public void forEach(ItemCallback<T> consumer) {
        if (consumer == null)
            return;

        List<T> snapshot = snapshot();
        for (T t : snapshot) {
            consumer.onItem(t);
        }
    }

    public List<T> snapshot() {
        synchronized (refs) {
            purgeCleared(); // important: drop dead refs so they aren't included/evaluated
            List<T> list = new ArrayList<>();
            for (WeakReference<T> ref : refs) {
                // A reference can still be cleared between the purge and this get, so the null
                // check is still needed.
                T t = ref.get();
                if (t == null)
                    continue;
                list.add(t);
            }
            return list;
        }
    }

    /**
     * Returns false for null and ignores cleared entries.
     */
    public final boolean containsRef(T item) {
        if (item == null)
            return false;

        synchronized (refs) {
            for (WeakReference<T> ref : refs) {
                T t = ref.get();
                if (t == null)
                    continue;

                if (t.equals(item))
                    return true;
            }
            return false;
        }
    }

}
