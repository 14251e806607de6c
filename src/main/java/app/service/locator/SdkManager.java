package app.service.locator;

import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

// The service registry that ServiceLocator reads: each @ServiceImpl class present in the app is made once
// and registered under the interfaces it implements. An unknown type answers null.
public class SdkManager {
    public static final String[] IMPLEMENTATIONS = {
            "ads.control.LogServiceImpl",
            "app.callbacks.LifecycleServiceImpl",
            "app.modules.ModuleServiceImpl",
            "app.analytics.service.AnalyticsServiceImpl",
            "app.service.locator.counter.CounterServiceImpl",
    };
    public static final SdkManager instance = new SdkManager();
    public final HashMap<Class<?>, Object> services = new HashMap<>();

    public SdkManager() {
        for (String name : IMPLEMENTATIONS) {
            try {
                Class<?> clazz = Class.forName(name);
                if (clazz.isAnnotationPresent(ServiceImpl.class)) {
                    Object service = clazz.getDeclaredConstructor().newInstance();
                    for (Class<?> type : clazz.getInterfaces()) {
                        services.put(type, service);
                    }
                }
            } catch (ReflectiveOperationException | LinkageError ignored) {
            }
        }
    }

    public <T> T getService(Class<T> type) {
        Object service = services.get(type);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
