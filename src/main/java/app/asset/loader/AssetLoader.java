/*
 * Reads text files from the app's assets. readEntryText turns one asset into a UTF-8 string, and
 * loadFiles collects the non-empty texts of a folder's entries whose names start with a prefix.
 * Read errors give an empty string or a shorter list instead of an exception.
 */
package app.asset.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Reads the app's packed asset files; they are stored encoded (load mode 1), not plain (mode 3).
public class AssetLoader {
    public static int loadMode = 1;

    public static int getLoadMode() {
        return loadMode;
    }

    public static String readEntryText(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The bytes are gathered before the UTF-8 decode, so a multi-byte character split
            // across two reads stays whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    public static List<String> loadDirectory(Context context, String dir) {
        return loadFiles(context, dir, "");
    }

    // The texts of the files in dir whose names start with prefix.
    public static List<String> loadFiles(Context context, String dir, String prefix) {
        List<String> texts = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(dir);
            if (names == null) {
                return texts;
            }
            for (String name : names) {
                if (name.startsWith(prefix)) {
                    // An empty dir means the asset root, so the name is used on its own, without a
                    // leading slash.
                    String text = readEntryText(context, TextUtils.isEmpty(dir) ? name : dir + "/" + name);
                    // Empty or unreadable files are dropped, so the list can be shorter than the
                    // number of matching names.
                    if (!TextUtils.isEmpty(text)) {
                        texts.add(text);
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return texts;
    }
}
