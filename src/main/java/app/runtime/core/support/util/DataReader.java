package app.runtime.core.support.util;

import app.asset.loader.PrefsStore;

import android.content.Context;

// Reads, for the engine, the text the app keeps under a key in its default preferences file.
public class DataReader {
    public static String readData(Context context, String key) {
        return PrefsStore.getString(PrefsStore.DEFAULT_FILE, key, "");
    }
}
