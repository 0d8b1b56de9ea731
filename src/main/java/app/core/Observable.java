package app.core;

import androidx.lifecycle.LifecycleOwner;

/**
 * Listeners registered with an owner, that leave when it ends, and told in turn by forEach.
 */
public interface Observable<T> {
    void bindOwner(LifecycleOwner owner, T item);

    void remove(T item);

    void clear();

    void add(T item);

    void forEach(ItemCallback<T> callback);

    default void h2(ItemCallback<T> callback) {
        forEach(callback);
    }

    interface ItemCallback<T> {
        void call(T item);

        default void onItem(T item) {
            call(item);
        }
    }
}
