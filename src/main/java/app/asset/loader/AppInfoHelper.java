/*
 * Reads app settings from manifest meta-data through NetUtil, first under a plain key and then
 * under the same kind of key with StringConstants.metaDataPrefix prepended. Channel and id end
 * with a decoded default, and the key has no default.
 */
package app.asset.loader;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

public class AppInfoHelper {

    public static String getAppChannel(Context context) {
        // Each later step runs only while the value is still empty, so the first non-empty result
        // wins.
        String appChannel = NetUtil.getMetaDataString(context, StringDecoder.decrypt(new byte[]{}, 50));
        if (TextUtils.isEmpty(appChannel)) {
            byte[] bytes = {};
            appChannel = NetUtil.getMetaDataString(context, withPrefix(StringDecoder.decrypt(bytes, 48)));
        }
        if (TextUtils.isEmpty(appChannel)) {
            byte[] bytes = {};
            appChannel = StringDecoder2.decrypt2(bytes, 215);
        }
        return appChannel;
    }

    public static String getAppId(Context context) {
        byte[] bytes = {};
        String appId = NetUtil.getMetaDataString(context, StringDecoder.decrypt(bytes, 38));
        if (TextUtils.isEmpty(appId)) {
            byte[] bytes2 = {};
            appId = NetUtil.getMetaDataString(context, withPrefix(StringDecoder.decrypt(bytes2, 56)));
        }
        if (TextUtils.isEmpty(appId)) {
            byte[] bytes3 = {};
            appId = StringDecoder.decrypt(bytes3, 48);
        }
        return appId;
    }

    public static String getAppKey(Context context) {
        byte[] bytes = {};
        String appKey = NetUtil.getMetaDataString(context, StringDecoder.decrypt(bytes, 186));
        // Without a default, the result is whatever the prefixed lookup gives, which may itself be
        // empty.
        if (TextUtils.isEmpty(appKey)) {
            byte[] bytes2 = {};
            appKey = NetUtil.getMetaDataString(context, withPrefix(StringDecoder.decrypt(bytes2, 143)));
        }
        return appKey;
    }

    /**
     * Plain concatenation, so a null name would be appended as the text "null".
     */
    public static String withPrefix(String name) {
        return StringConstants.metaDataPrefix + name;
    }
}
