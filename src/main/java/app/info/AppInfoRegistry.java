package app.info;

import app.core.sdk.support.api.item.info.AppInfoItem;

public class AppInfoRegistry {

    public static volatile AppInfoRegistry instance;

    public static AppInfoRegistry getInstance() {
        if (instance == null) {
            synchronized (AppInfoRegistry.class) {
                if (instance == null) {
                    instance = new AppInfoRegistry();
                }
            }
        }
        return instance;
    }

    public void attach(AppInfoItem item) {
        AppInfo itemObj = (AppInfo) item;
    }
}
