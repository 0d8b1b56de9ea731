package app.core;

import android.app.Application;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the app's registries. Entries map a type to the class that implements it; a concrete
 * class with no entry implements itself. All registries share one table and one instance per type,
 * so a service is the same object whichever registry it is asked through; a type registered as
 * per-call is created anew on every call.
 */
public class BaseRegistry {
    public static Application app;
    private static final Map<Class<?>, Entry> SHARED = new HashMap<>();
    private static final Set<Class<?>> PER_CALL = new HashSet<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    protected Map<Class<?>, Entry> entries = SHARED;

    public static class Entry {
        final Class<?>[] impls;
        final Object[] factories;

        public Entry(Class<?>[] impls, Object[] factories) {
            this.impls = impls;
            this.factories = factories;
        }
    }

    /** Called by the Application: a new start drops the instances of the one before. */
    public static synchronized void init(Application application, Map<Class<?>, Class<?>> impls, Set<Class<?>> perCall) {
        app = application;
        INSTANCES.clear();
        SHARED.clear();
        for (Map.Entry<Class<?>, Class<?>> e : impls.entrySet()) {
            SHARED.put(e.getKey(), new Entry(new Class[]{e.getValue()}, new Object[]{null}));
        }
        PER_CALL.clear();
        PER_CALL.addAll(perCall);
    }

    public <T> T getService(Class<T> type) {
        if (PER_CALL.contains(type)) {
            return newInstance(type, implOf(type));
        }
        synchronized (BaseRegistry.class) {
            Object instance = INSTANCES.get(type);
            if (instance == null) {
                instance = newInstance(type, implOf(type));
                INSTANCES.put(type, instance);
            }
            return type.cast(instance);
        }
    }

    /** A new instance of impl on every call. */
    public <T> T create(Class<T> type, Class<? extends T> impl) {
        return newInstance(type, impl);
    }

    private Class<?> implOf(Class<?> type) {
        Entry entry = entries.get(type);
        if (entry == null) {
            entry = SHARED.get(type);
        }
        return entry == null ? type : entry.impls[0];
    }

    private static <T> T newInstance(Class<T> type, Class<?> impl) {
        try {
            return type.cast(impl.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no implementation of " + type.getName(), e);
        }
    }
}
