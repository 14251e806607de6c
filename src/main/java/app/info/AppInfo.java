package app.info;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.core.sdk.support.api.item.info.AppInfoItem;

public class AppInfo implements AppInfoItem {
    public String appName;
    public String packageName;

    public void setAppName(String appName) {
        this.appName = appName;

    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return StringDecoder.decrypt(new byte[]{}, 12) + packageName + '\'' + StringDecoder2.decrypt2(new byte[]{}, 157) + appName + '\'' +
                '}';
    }
}
