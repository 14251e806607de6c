package app.settings;

import ad.sdk.core.manager.AppContext;
import app.config.remote.XmlMapParser;

// Settings of the app's ad views, from the app's configuration.
public class AppSettings {
    public static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    // How a floating ad is closed: 0 by its close button.
    public int getCloseMode() {
        XmlMapParser parser = AppContext.getInstance().getConfigParser();
        try {
            return parser != null ? Integer.parseInt(parser.getValue("close_mode", "0")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
