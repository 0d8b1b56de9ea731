package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per service type. An interface is answered once the runtime has registered an
 * implementation; a class is otherwise created on first use with its no-arg constructor.
 */
public final class ServiceManager {
    private final Map<Class<?>, Object> services = new HashMap<>();

    public synchronized <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null && !type.isInterface()) {
            try {
                service = type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type, e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }
}
