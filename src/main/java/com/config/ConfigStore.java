package com.config;

import ad.sdk.core.manager.AppContext;
import app.config.remote.XmlMapParser;

// Values of the app's configuration by key.
public class ConfigStore {

    // The value, or null when the configuration has none.
    public static String getConfigValue(String key) {
        XmlMapParser parser = AppContext.getInstance().getConfigParser();
        return parser != null ? parser.getValue(key, null) : null;
    }

    // The value, or "" when the configuration has none.
    public static String resolveConfig(String key) {
        String value = getConfigValue(key);
        return value != null ? value : "";
    }
}
