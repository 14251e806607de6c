/*
 * Loads a per-channel configuration text from the app's packaged entries, Base64-decodes it, and
 * parses it line by line into a flat key/value map plus a map of grouped entries. Each group line
 * is filed under the top-level key read most recently before it. The constructor does all loading,
 * and getInstance keeps the first instance built. The lookup methods only read the two maps:
 * getConfig and lookupValue hand back the key itself when nothing matches, while getGroupValue
 * returns an empty string.
 */
package app.asset.loader;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigManager {
    /**
     * Set on the first getInstance call; the Context passed to later calls is not used.
     */
    public static ConfigManager instance;
    public static final String TAG = StringDecoder2.decrypt2(new byte[]{}, 27);
    /**
     * Top-level keys and values, both with a decoded pattern removed before storing.
     */
    public HashMap<String, String> configMap = new HashMap<>();
    /**
     * Maps a top-level key to its group entries, whose keys keep their raw text.
     */
    public HashMap<String, HashMap> groupMap = new HashMap<>();
    /**
     * True whenever the decoded text is non-empty, even if no line in it parses.
     */
    public boolean loaded = false;

    public ConfigManager(Context context) {
        String tag = TAG;
        String prefix = StringDecoder.decrypt(new byte[]{}, 122);
        LogUtil.logDebug(tag, prefix + buildPath(AppInfoHelper.getAppChannel(context)));
        // The entry path is derived from the channel by buildPath; a null context yields empty
        // text.
        String encodedText = loadConfigText(buildPath(AppInfoHelper.getAppChannel(context)), context);
        String configText = Base64Util.decodeBase64(encodedText);
        // Empty decoded text leaves both maps empty and loaded false.
        if (!TextUtils.isEmpty(configText)) {
            this.loaded = true;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(configText.getBytes(Charset.forName(StringDecoder.decrypt(new byte[]{}, 169)))), Charset.forName(StringDecoder.decrypt(new byte[]{}, 150))));
            // While this is still the empty literal, group lines are skipped because they have no
            // owner yet.
            String currentKey = "";
            try {
                while (bufferedReader.ready()) {
                    String readLine = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(readLine)) {
                        String[] split = readLine.split(StringDecoder.decrypt(new byte[]{}, 250));
                        // Only lines that split into exactly two parts count; since String.split
                        // drops trailing empty parts, a line ending in the delimiter gives one
                        // part and is ignored, and a line with two delimiters gives three.
                        if (split != null && split.length == 2) {
                            // Lines with the group prefix belong to the most recent top-level key.
                            if (split[0].startsWith(StringDecoder2.decrypt2(new byte[]{}, 98)) && currentKey != "") {
                                // The group map is created on its first entry; later entries under
                                // the same key are added to it.
                                HashMap group = !this.groupMap.containsKey(currentKey) ? new HashMap() : this.groupMap.get(currentKey);
                                group.put(split[0], split[1]);
                                this.groupMap.put(currentKey, group);
                            } else {
                                // A repeated top-level key overwrites the earlier value, and later
                                // group lines merge into its existing group.
                                currentKey = split[0].replaceAll(StringDecoder2.decrypt2(new byte[]{}, 227), "");
                                this.configMap.put(currentKey, split[1].replaceAll(StringDecoder2.decrypt2(new byte[]{}, 44), ""));
                            }
                        }
                    }
                }
                // An IOException in the loop skips this log, and entries parsed so far stay in the
                // maps.
                LogUtil.logDebug(TAG, StringDecoder.decrypt(new byte[]{}, 225) + this.configMap.size());
            } catch (IOException ignored) {
            }
        } else {
            LogUtil.logDebug(tag, StringDecoder2.decrypt2(new byte[]{}, 243));
        }
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public static String loadConfigText(String path, Context context) {
        if (context == null) {
            return "";
        }
        return AssetLoader.readEntryText(context, path);
    }

    /**
     * In exact mode, returns the mapped value or the key itself. Otherwise, when the key contains
     * the decoded marker, it scans keys that also contain it and compares the first two split
     * parts: key parts [A, B, C] match candidate parts [A, B]. HashMap order is unspecified, so
     * when several candidates match, any of them may win.
     */
    public String lookupValue(String key, boolean exact) {
        LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 18), StringDecoder.decrypt(new byte[]{}, 100) + key + StringDecoder2.decrypt2(new byte[]{}, 209) + exact);
        if (exact) {
            return !this.configMap.containsKey(key) ? key : this.configMap.get(key);
        }
        for (String candidate : this.configMap.keySet()) {
            if (candidate.contains(StringDecoder.decrypt(new byte[]{}, 106)) && key.contains(StringDecoder2.decrypt2(new byte[]{}, 65))) {
                LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 115), StringDecoder.decrypt(new byte[]{}, 221) + candidate);
                String[] keyParts = key.split(StringDecoder.decrypt(new byte[]{}, 104));
                String[] candidateParts = candidate.split(StringDecoder2.decrypt2(new byte[]{}, 152));
                if (keyParts.length >= 2 && candidateParts.length >= 2 && keyParts[0].equals(candidateParts[0]) && keyParts[1].equals(candidateParts[1])) {
                    return this.configMap.get(candidate);
                }
            }
        }
        // No candidate matched, so the caller gets its own key back.
        return key;
    }

    /**
     * Returns the value of the first group entry whose name contains entryKey as a substring, in
     * unspecified HashMap order; empty arguments or an unknown group give "".
     */
    public String getGroupValue(String groupKey, String entryKey) {
        if (TextUtils.isEmpty(groupKey) || TextUtils.isEmpty(entryKey)) {
            return "";
        }
        if (!this.groupMap.containsKey(groupKey)) {
            return "";
        }
        HashMap group = this.groupMap.get(groupKey);
        Iterator iterator = group.keySet().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            if (name.contains(entryKey)) {
                return (String) group.get(name);
            }
        }
        return "";
    }

    /**
     * Same result as lookupValue in exact mode, without the log line.
     */
    public String getConfig(String key) {
        return !this.configMap.containsKey(key) ? key : this.configMap.get(key);
    }

    // Splits the digest into two one-character directory levels followed by the rest.
    public final String buildPath(String name) {
        // For a digest "ab1234", the path is "a/b/1234" with the platform separator; a digest
        // shorter than two characters makes substring throw.
        String digestHex = Md5Util.digestHex(name);
        StringBuilder sb = new StringBuilder();
        sb.append(digestHex.substring(0, 1));
        sb.append(File.separator);
        sb.append(digestHex.substring(1, 2));
        sb.append(File.separator);
        sb.append(digestHex.substring(2));
        return sb.toString();
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
