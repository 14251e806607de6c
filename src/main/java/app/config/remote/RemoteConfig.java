/*
 * Builds a configuration object from JSON text taken either from a file at the root of the app's
 * assets or from the text of an element inside an XML file in the app's private files directory.
 * load tries the asset text first and keeps it only if it parses and its enabled flag is set;
 * otherwise it tries the XML text, then falls back to the asset result, which may be null.
 * fromJson creates an instance and runs parseConfig, which fills three lists (groups with their
 * items, entries and rules) and sets the enabled flag. Parsing also writes a string from a nested
 * extras object into the static rawConfig, which loadMaxAge and loadSampleRate re-parse later to
 * fill the static maxAge and sampleRate.
 */
package app.config.remote;

import app.asset.loader.JsonUtils;
import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder2;
import app.util.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class RemoteConfig {

    /**
     * Shared by all instances and written only by loadMaxAge; it stays 0 until that method has
     * read a value from rawConfig.
     */
    public static int maxAge;

    /**
     * Shared by all instances and written only by loadSampleRate; it stays 0 until that method
     * runs on a non-empty rawConfig.
     */
    public static int sampleRate;

    /**
     * parseConfig sets this to true only when the JSON integer equals 1, so any other number gives
     * false; load uses it to decide whether the asset config wins.
     */
    public boolean enabled = false;

    /**
     * Static, so the most recent parseConfig that found a non-empty extras string decides this
     * value for every instance, even when that parse returned false.
     */
    public static String rawConfig = "";

    /**
     * Set by fromJson only after parseConfig succeeds, so it always holds text that produced a
     * complete config.
     */
    public String source;
    /**
     * The three lists are cleared and refilled by parseGroups, parseEntries and parseRules, so
     * parsing the same instance again replaces their contents rather than appending.
     */
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigEntryList entries = new ConfigEntryList();
    public final RuleList rules = new RuleList();

    public RemoteConfig() {
        StringDecoder2.decrypt2(new byte[]{}, 130);
    }

    // Prefers the asset config when it is enabled, otherwise the one stored as XML.
    public static RemoteConfig load(@NonNull Context context) {
        String local = readAssetConfig(context);
        RemoteConfig fromLocal = RemoteConfig.fromJson(local);

        // A missing, unparsable or incomplete asset config gives null here, and an asset config
        // that parsed but is disabled also falls through to the XML source.
        if (fromLocal != null && fromLocal.enabled) {
            return fromLocal;
        }

        String fromXML = readXmlConfig(context);
        RemoteConfig fromCloud = RemoteConfig.fromJson(fromXML);

        if (fromCloud != null) {
            return fromCloud;
        }

        // Reached when the XML config is absent or incomplete; this returns the disabled asset
        // config if one parsed, or null.
        return fromLocal;
    }

    /**
     * Re-parses rawConfig on every call. optInt yields 0 when the key is missing or not numeric,
     * so a config without it resets maxAge to 0. When rawConfig is not valid JSON the previous
     * maxAge is returned unchanged, and a logging failure never changes the result.
     */
    public static int loadMaxAge() {
        if (!TextUtils.isEmpty(rawConfig)) {
            try {
                JSONObject obj = new JSONObject(rawConfig);
                maxAge = obj.optInt(StringDecoder.decrypt(new byte[]{}, 45));
            } catch (Exception e) {
                e.printStackTrace();
                return maxAge;
            }
            String tag = StringDecoder2.decrypt2(new byte[]{}, 228);
            try {
                LogUtil.logWithStack(tag, StringDecoder2.decrypt2(new byte[]{}, 248) + maxAge);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maxAge;
    }

    /**
     * Works the same way as loadMaxAge for a different key: a missing key yields 0, invalid JSON
     * keeps the previous sampleRate, and an empty rawConfig skips parsing entirely.
     */
    public static int loadSampleRate() {
        if (!TextUtils.isEmpty(rawConfig)) {
            try {
                JSONObject obj = new JSONObject(rawConfig);
                sampleRate = obj.optInt(StringDecoder.decrypt(new byte[]{}, 185));
            } catch (Exception e) {
                e.printStackTrace();
                return sampleRate;
            }
            String tag = StringDecoder.decrypt(new byte[]{}, 16);
            try {
                LogUtil.logWithStack(tag, StringDecoder.decrypt(new byte[]{}, 98) + sampleRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sampleRate;
    }

    /**
     * Callers get either a fully populated instance or null, for empty text and for any failed
     * parse alike. A failed parse may still have changed the static rawConfig.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseConfig(json)) {
            config.source = json;
            return config;
        }
        return null;
    }



    /**
     * Lists the top-level asset entries first, so the file is found only at the assets root, and a
     * missing file returns null without an open attempt. The buffer is sized by available() and
     * filled with a single read, then decoded as UTF-8. Any IOException is logged and gives null.
     */
    public static String readAssetConfig(@NonNull Context context) {
        String configFileName = StringDecoder.decrypt(new byte[]{}, 113);
        try {

            String[] list = context.getAssets().list("");
            boolean exists = false;
            if (list != null) {
                for (String file : list) {
                    if (file.equals(configFileName)) {
                        exists = true;
                        break;
                    }
                }
            }

            if (exists) {


                InputStream is = context.getAssets().open(configFileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every section is optional in the JSON, but the result is true only when the groups, entries
     * and rules arrays were each read and are non-empty. For example, two groups, one entry and no
     * rules key give true, true, false and so false. A JSONException at any step skips all later
     * sections, yet enabled and rawConfig keep whatever was already set.
     */
    public final boolean parseConfig(String json) {
        boolean isGroupsSuccess = false;
        boolean isEntriesSuccess = false;
        boolean isRulesSuccess = false;
        try {
            JSONObject rootObj = new JSONObject(json);
            if (rootObj.has(StringDecoder.decrypt(new byte[]{}, 31))) {
                isGroupsSuccess = parseGroups(rootObj.getJSONArray(StringDecoder.decrypt(new byte[]{}, 27)));
            }
            if (rootObj.has(StringDecoder2.decrypt2(new byte[]{}, 45))) {
                isEntriesSuccess = parseEntries(rootObj.getJSONArray(StringDecoder.decrypt(new byte[]{}, 240)));
            }
            if (rootObj.has(StringDecoder2.decrypt2(new byte[]{}, 177))) {
                isRulesSuccess = parseRules(rootObj.getJSONArray(StringDecoder2.decrypt2(new byte[]{}, 104)));
            }
            if (rootObj.has(StringDecoder.decrypt(new byte[]{}, 102))) {
                // getInt throws when the value is not numeric, which skips the remaining sections.
                int enabledInt = rootObj.getInt(StringDecoder.decrypt(new byte[]{}, 45));
                enabled = enabledInt == 1;
            }
            if (rootObj.has(StringDecoder2.decrypt2(new byte[]{}, 88))) {
                // The values read here and in the next two blocks are discarded; their only effect
                // is that a JSONException from getString ends parsing early.
                rootObj.getString(StringDecoder2.decrypt2(new byte[]{}, 140));
            }
            if (rootObj.has(StringDecoder2.decrypt2(new byte[]{}, 229))) {
                rootObj.getString(StringDecoder2.decrypt2(new byte[]{}, 95));
            }
            if (rootObj.has(StringDecoder.decrypt(new byte[]{}, 132))) {
                rootObj.getString(StringDecoder2.decrypt2(new byte[]{}, 26));
            }
            if (rootObj.has(StringDecoder.decrypt(new byte[]{}, 166))) {
                // extras holds JSON encoded as a string, so it is parsed a second time; a string
                // that is not valid JSON throws and stops parsing after enabled is set.
                String extras = rootObj.getString(StringDecoder2.decrypt2(new byte[]{}, 155));
                if (!TextUtils.isEmpty(extras)) {
                    JSONObject extrasJsonObject = new JSONObject(extras);
                    // optString gives an empty string when the key is absent, which makes
                    // loadMaxAge and loadSampleRate skip parsing.
                    rawConfig = extrasJsonObject.optString(StringDecoder.decrypt(new byte[]{0x75, 0x14, 0x66, 0x07, 0x6A, 0x19}, 5));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isGroupsSuccess && isEntriesSuccess && isRulesSuccess;
    }

    public class ConfigEntryList extends ArrayList<ConfigEntry> {
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * groupName is copied into the label of every item the group creates, so it must be read
     * before the items are parsed.
     */
    public static class ConfigGroup {

        public final ArrayList<ConfigItem> items = new ArrayList<>();
        public String groupName;

        public ArrayList<ConfigItem> getItems() {
            return items;
        }

        /**
         * Appends rather than replaces. Each element is handled on its own, so a non-object
         * element is logged and skipped while the rest still load. ConfigItem.parseFrom always
         * returns true, so every object element is added.
         */
        public void parseItems(JSONArray itemsArr) {
            for (int j = 0; j < itemsArr.length(); j++) {
                try {
                    ConfigItem item = new ConfigItem();
                    item.label = groupName;
                    if (item.parseFrom(itemsArr.getJSONObject(j))) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Reads the name first so that parseItems can label the items. The result is true only
         * when the items key is present, even if reading the array then throws and the group has
         * no items. The two discarded reads have no effect on the group.
         */
        public boolean parseFrom(JSONObject entry) {
            groupName = JsonUtils.getJsonString(entry, StringDecoder.decrypt(new byte[]{}, 208), "");
            JsonUtils.getJsonString(entry, StringDecoder2.decrypt2(new byte[]{}, 0), "");
            JsonUtils.getJsonString(entry, StringDecoder2.decrypt2(new byte[]{}, 167), "");
            if (entry.has(StringDecoder2.decrypt2(new byte[]{}, 74))) {
                try {
                    parseItems(entry.getJSONArray(StringDecoder2.decrypt2(new byte[]{}, 245)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Linear, case-insensitive search on the key that returns the first match, or null when no
         * item matches.
         */
        public ConfigItem findItem(String itemKey) {
            if (items.size() > 0) {
                for (int j = 0; j < items.size(); j++) {
                    ConfigItem item = items.get(j);
                    if (item.key.equalsIgnoreCase(itemKey)) {
                        return item;
                    }
                }
            }
            return null;
        }

    }

    /**
     * parseFrom always returns true and passes "" and -1 as defaults for absent fields. label
     * never comes from the JSON; the owning group sets it.
     */
    public static class ConfigItem {

        public String key;
        public String label;
        public String title;
        public String description;
        public String url;
        public int order;

        public boolean parseFrom(JSONObject entry) {
            key = JsonUtils.getJsonString(entry, StringDecoder2.decrypt2(new byte[]{}, 210), "");
            title = JsonUtils.getJsonString(entry, StringDecoder.decrypt(new byte[]{}, 135), "");
            JsonUtils.getJsonString(entry, StringDecoder.decrypt(new byte[]{}, 65), "");
            url = JsonUtils.getJsonString(entry, StringDecoder2.decrypt2(new byte[]{}, 144), "");
            JsonUtils.getJsonInt(entry, StringDecoder2.decrypt2(new byte[]{}, 52), -1);
            order = JsonUtils.getJsonInt(entry, StringDecoder2.decrypt2(new byte[]{}, 241), -1);
            description = JsonUtils.getJsonString(entry, StringDecoder.decrypt(new byte[]{}, 78), "");
            return true;
        }

        public int getOrder() {
            return order;
        }

        public String getLabel() {
            return label;
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Groups from an earlier parse are dropped first. The result only reflects that the array had
     * at least one element, so an array of three non-objects gives true with an empty list.
     */
    public final boolean parseGroups(JSONArray groupsArr) {
        groups.clear();
        for (int i = 0; i < groupsArr.length(); i++) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.parseFrom(groupsArr.getJSONObject(i))) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groupsArr.length() > 0;
    }

    /**
     * Like parseGroups, this returns true for any non-empty array. Rule.parseFrom always returns
     * true, so each object element becomes a rule.
     */
    public final boolean parseRules(JSONArray rulesArr) {
        rules.clear();
        for (int i = 0; i < rulesArr.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parseFrom(rulesArr.getJSONObject(i))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rulesArr.length() > 0;
    }

    /**
     * Returns true for any non-empty array. Elements that are not objects are logged and skipped,
     * and every object element is added because ConfigEntry.parseFrom always returns true.
     */
    public final boolean parseEntries(JSONArray entriesArr) {
        entries.clear();
        for (int i = 0; i < entriesArr.length(); i++) {
            try {
                ConfigEntry entry = new ConfigEntry();
                if (entry.parseFrom(entriesArr.getJSONObject(i))) {
                    entries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entriesArr.length() > 0;
    }

    public static class RuleList extends ArrayList<Rule> {
    }

    public static class Rule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();
        /**
         * A missing names array is caught here, and the rule is still kept with both lists empty.
         * A bad name stops the loop but keeps the earlier names and skips the ids. Ids are read
         * only when their key exists, and a non-integer id ends the loop.
         */
        public boolean parseFrom(JSONObject ruleObj) {
            JsonUtils.getJsonString(ruleObj, StringDecoder2.decrypt2(new byte[]{}, 83), "");
            try {
                JSONArray reqNamesArr = ruleObj.getJSONArray(StringDecoder2.decrypt2(new byte[]{0x57, 0x7A, 0x4A, 0x57, 0x4A, 0x51, 0x3D, 0x3D, 0x0A}, 40));
                for (int j = 0; j < reqNamesArr.length(); j++) {
                    names.add(reqNamesArr.getString(j));
                }
                if (ruleObj.has(StringDecoder2.decrypt2(new byte[]{}, 122))) {
                    JSONArray reqIdsArr = ruleObj.getJSONArray(StringDecoder.decrypt(new byte[]{}, 186));
                    for (int j = 0; j < reqIdsArr.length(); j++) {
                        ids.add(reqIdsArr.getInt(j));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the static value, which may come from the parse of a different instance.
     */
    public String getRawConfig() {
        return rawConfig;
    }

    public ConfigGroupList getGroups() {
        return groups;
    }

    /**
     * Both arguments must be non-empty. Group names are compared after lowercasing in the default
     * locale, and only the first matching group is searched. With groups "Main" and "main", only
     * "Main" is consulted, and a key that exists only in "main" gives null.
     */
    public ConfigItem findItem(String groupId, String itemKey) {
        if (groups.size() > 0) {
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(itemKey)) {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i) != null) {
                        if (groups.get(i).groupName.toLowerCase().equals(groupId.toLowerCase())) {
                            return groups.get(i).findItem(itemKey);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses the file with DOCTYPE declarations disallowed when the parser supports that feature.
     * It returns the text of the first element with the given tag anywhere below the root. A
     * missing file, malformed XML or an absent element all give null silently.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String xmlFileName = StringDecoder2.decrypt2(new byte[]{}, 62);
        File xmlFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + xmlFileName);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // With this feature set, any document containing a DOCTYPE declaration fails to parse,
            // and the catch below turns that into null.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support this feature
        }
        try (InputStream is = new FileInputStream(xmlFile)) {
            Element resultElement = (Element) dbFactory.newDocumentBuilder().parse(is).getDocumentElement()
                    .getElementsByTagName(StringDecoder.decrypt(new byte[]{}, 109)).item(0);
            if (resultElement != null) {
                return resultElement.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * attributes flattens the fixed fields and every extras pair into one string map. extras stays
     * null unless its key is present, and tags stays null unless the tag string is non-empty.
     */
    public static class ConfigEntry {

        public final HashMap<String, String> attributes = new HashMap<>();
        public String name;
        public String value;
        public String type;
        public int priority;
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        public boolean parseFrom(JSONObject entryObj) {
            this.name = JsonUtils.getJsonString(entryObj, StringDecoder.decrypt(new byte[]{}, 141), "");
            this.value = JsonUtils.getJsonString(entryObj, StringDecoder2.decrypt2(new byte[]{}, 105), "");
            this.type = JsonUtils.getJsonString(entryObj, StringDecoder.decrypt(new byte[]{}, 112), "");
            // 100 is the default priority when the field is absent.
            this.priority = JsonUtils.getJsonInt(entryObj, StringDecoder.decrypt(new byte[]{}, 207), 100);
            String tagString = JsonUtils.getJsonString(entryObj, StringDecoder2.decrypt2(new byte[]{}, 51), "");
            if (!TextUtils.isEmpty(tagString)) {
                // split treats its argument as a regular expression.
                tags = tagString.split(StringDecoder2.decrypt2(new byte[]{}, 127));
            }
            this.attributes.put(StringDecoder.decrypt(new byte[]{}, 86), name);
            this.attributes.put(StringDecoder2.decrypt2(new byte[]{}, 20), value);
            this.attributes.put(StringDecoder.decrypt(new byte[]{}, 98), type);
            // Concatenating with an empty string turns the int into text; the default priority
            // becomes "100".
            this.attributes.put(StringDecoder2.decrypt2(new byte[]{}, 156), "" + priority);
            if (tags != null) {
                // The tags are rejoined with a separator after each one, then the last character
                // is cut off. That removes the trailing separator only if it is one character
                // long: tags a and b become a, separator, b.
                String tagsString = "";
                for (String tag : tags) {
                    tagsString += tag;
                    tagsString += StringDecoder2.decrypt2(new byte[]{}, 58);
                }
                tagsString = tagsString.substring(0, tagsString.length() - 1);
                this.attributes.put(StringDecoder2.decrypt2(new byte[]{}, 77), tagsString);
            }
            // Each extras pair goes into both maps, so an extras key equal to a fixed attribute
            // name overwrites that attribute. A value that fails to read stops the loop but keeps
            // the pairs added so far.
            if (entryObj.has(StringDecoder.decrypt(new byte[]{}, 32))) {
                try {
                    this.extras = new HashMap<>();
                    JSONObject extrasJsonObject = entryObj.getJSONObject(StringDecoder2.decrypt2(new byte[]{}, 244));
                    JSONArray names = extrasJsonObject.names();
                    if (names != null) {
                        for (int j = 0; j < names.length(); j++) {
                            this.extras.put(names.getString(j), extrasJsonObject.getString(names.getString(j)));
                            this.attributes.put(names.getString(j), extrasJsonObject.getString(names.getString(j)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}
