/*
 * Keeps a string map parsed by AdConfigManager only when it holds one required key, and answers
 * lookups with an empty string when no map is stored or the key is absent.
 */
package ads.manager;

import app.image.AdConfigManager;
import app.util.strings.StringDecoder;

import java.util.HashMap;

/**
 * 配置存储。
 *
 * 功能：
 * - 把字符串解析为键值映射，含指定键时保存
 * - 按 key 查询，缺失时返回空字符串
 */
public class ConfigStore {

    public HashMap<String, String> config = null;

    public boolean load(String jsonStr) {
        HashMap<String, String> parsed = AdConfigManager.parseJsonMap(jsonStr);
        // A parse without that key returns false and leaves any earlier map in place.
        if (parsed.containsKey(StringDecoder.decrypt(new byte[]{}, 187))) {
            config = parsed;
            return true;
        }
        return false;
    }

    public String getAppId() {
        return get(StringDecoder.decrypt(new byte[]{}, 207));
    }

    public String getSecondValue() {
        return get(StringDecoder.decrypt(new byte[]{}, 9));
    }

    public String get(String key) {
        String value = (config != null) ? config.get(key) : null;
        return value != null ? value : "";
    }
}
