package app.device.info;

import android.os.Build;

import java.util.HashMap;

// The device facts that the event pipeline's log records carry, read again on refresh().
public class DeviceInfo {
    public static DeviceInfo instance;
    public final HashMap<String, Object> info = new HashMap<>();

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void refresh() {
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
    }
}
