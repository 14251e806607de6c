package ad.dualslot;

import com.config.ConfigStore;

/**
 * The app's configured values that the programmatic ad views are laid out by, looked up by key.
 */
public class StringCipher {
    public static String get(String key) {
        return ConfigStore.getConfigValue(key);
    }
}
