package app.singleton;

import java.util.HashMap;

// Base of the app's singletons: one instance per class, made on first use.
public class SingletonBase {
    public static final HashMap<Class<?>, Object> instances = new HashMap<>();

    public static synchronized <T> T getInstance(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                instance = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instances.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
