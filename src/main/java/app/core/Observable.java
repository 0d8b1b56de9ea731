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

    // Other names that callers use for bindOwner.
    default void addListener(LifecycleOwner owner, T item) {
        bindOwner(owner, item);
    }

    default void registerListener(LifecycleOwner owner, T item) {
        bindOwner(owner, item);
    }

    default void register(LifecycleOwner owner, T item) {
        bindOwner(owner, item);
    }

    default void addCallback(LifecycleOwner owner, T item) {
        bindOwner(owner, item);
    }

    default void registerCallback(LifecycleOwner owner, T item) {
        bindOwner(owner, item);
    }

    default void observe(LifecycleOwner owner, T item) {
        bindOwner(owner, item);
    }

    interface ItemCallback<T> {
        void call(T item);

        default void onItem(T item) {
            call(item);
        }
    }
}
