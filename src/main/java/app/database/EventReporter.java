/*
 * Event records reach the server along two paths. reportEvent sends one record straight away,
 * while records held by cacheRecord or written by storeRecord go into the table and are shipped by
 * uploadPending after flushRecords. Both paths build records with record and post them through
 * send as tasks on TaskExecutor's singlePool, off the caller's thread. initDatabases must run
 * before anything touches db.
 */
package app.database;

import app.device.info.json.ConfigManager;
import app.request.HttpClientManager;
import app.task.scheduler.TaskExecutor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The event store: records wait in a SQLite table until they are uploaded, as one JSON array of
// {"name", "params"}, to the address the report config gives ("url"). Only records the server takes
// (HTTP 200) are deleted. Records cached before the table opens go in on the next flush.
public class EventReporter {
    public static EventReporter instance;
    /**
     * Stays null until initDatabases runs, and storeRecord, countRecords and the uploads all use
     * it.
     */
    public SQLiteDatabase db;
    /**
     * Holds name/data pairs waiting for flushRecords, and is touched only under this object's
     * lock.
     */
    public final List<String[]> cache = new ArrayList<>();

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Opens events.db at schema version 1; the table is created only the first time the file is
     * made.
     */
    public void initDatabases(Context context) {
        db = new SQLiteOpenHelper(context, "events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * data must be the text of a JSON object, because uploadPending parses each row back with new
     * JSONObject.
     */
    public void storeRecord(String name, String data) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", data);
        db.insert("events", null, values);
    }

    public int countRecords() {
        // The row count comes back as a long and is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, "events");
    }

    public synchronized void cacheRecord(String name, String data) {
        cache.add(new String[]{name, data});
    }

    // Stores the cached records and uploads what is stored.
    public synchronized void flushRecords() {
        // The lock is held throughout, so a cacheRecord call from another thread waits and no pair
        // is lost between this loop and clear.
        for (String[] record : cache) {
            storeRecord(record[0], record[1]);
        }
        cache.clear();
        // This runs even when the cache was empty, so rows left over from an earlier failed upload
        // get another try.
        uploadPending();
    }

    public void uploadPending() {
        TaskExecutor.getInstance().singlePool.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray batch = new JSONArray();
                // Rows are read in ascending id order, so lastId ends as the highest id that was
                // read.
                long lastId = 0;
                try (Cursor cursor = db.query("events", new String[]{"id", "name", "data"}, null, null, null, null, "id")) {
                    while (cursor.moveToNext()) {
                        lastId = cursor.getLong(0);
                        batch.put(record(cursor.getString(1), new JSONObject(cursor.getString(2))));
                    }
                } catch (JSONException e) {
                    Log.w("EventReporter", e);
                }
                if (batch.length() > 0 && send(batch)) {
                    // Deleting by id <= lastId instead of clearing the table keeps rows inserted
                    // while the request was in flight; a failed send deletes nothing, so those
                    // rows go again on the next upload.
                    db.delete("events", "id <= ?", new String[]{String.valueOf(lastId)});
                }
            }
        });
    }

    // Sends one event at once, without storing it.
    public void reportEvent(String name, Map<String, Object> params) {
        // The batch is built on the caller's thread, so params is read now and not when the task
        // runs.
        final JSONArray batch = new JSONArray().put(record(name, new JSONObject(params)));
        TaskExecutor.getInstance().singlePool.execute(new Runnable() {
            @Override
            public void run() {
                send(batch);
            }
        });
    }

    public final JSONObject record(String name, JSONObject params) {
        try {
            // Wraps one event as {"name": name, "params": params}; a checked JSONException is
            // rethrown as an unchecked IllegalArgumentException so callers need no try block.
            return new JSONObject().put("name", name).put("params", params);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns true only for an HTTP 200 reply; any runtime failure in the config lookup or the
     * post is logged and counts as not sent.
     */
    public final boolean send(JSONArray batch) {
        try {
            // The url is read again on every send, so a reloaded report config takes effect on the
            // next upload.
            String url = ConfigManager.getInstance().config.optString("url");
            return HttpClientManager.getInstance().postString(url, batch.toString()).code == 200;
        } catch (RuntimeException e) {
            Log.w("EventReporter", "upload failed", e);
            return false;
        }
    }
}
