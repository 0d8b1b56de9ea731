package app.core;

import androidx.lifecycle.LifecycleOwner;

/**
 * Listeners registered with an owner, that leave when it ends, and told in turn by forEach.
 */
public interface Observable<T> {
    void addListener(LifecycleOwner owner, T item);

    void remove(T item);

    void clear();

    void add(T item);

    void forEach(ItemCallback<T> callback);

    interface ItemCallback<T> {
        void onItem(T item);
    }
}
