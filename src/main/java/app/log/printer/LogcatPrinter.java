/*
 * Writes log lines to Android logcat and decides per call whether a line is shown. A line passes
 * if its tag is in the static tags set, if debug is on, or if logcat reports the global tag or the
 * line's own tag as loggable at that priority. When the global tag is loggable, the message is
 * prefixed with the caller's class, method and line. Each line that passes gets tagPrefix before
 * its tag and goes to the Log method matching its priority.
 */
package app.log.printer;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * logcat Printer
 * Set tag debug
 * {@link #tags}
 */
public class LogcatPrinter implements Printer {
    /**
     * Used as a set: only keys matter, and addTags always stores empty values; it is shared by
     * every printer instance.
     */
    public static HashMap<String, String> tags = new HashMap<>();
    /**
     * Defaults to true, which on its own lets every non-empty tag through the filter.
     */
    public boolean debug = true;
    public String tagPrefix = StringDecoder.decode(new byte[]{}, 2);
    public String globalTag = StringDecoder.decode(new byte[]{}, 180);

    public static void addTags(List<String> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                tags.put(list.get(i), "");
            }
        }
    }

    public void setDebug(boolean isShowLog) {
        debug = isShowLog;
    }

    @Override
    public void println(int priority, String tag, String message, Throwable throwable) {
        // Null or empty tags are dropped before any other check.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // On API 25 and below, Log.isLoggable rejects tags longer than 23 characters, so long tags
        // are replaced by a fixed decoded tag; length is counted in bytes of the default charset,
        // so non-ASCII tags reach the limit sooner.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            tag = StringDecoder.decode(new byte[]{}, 35);
        }
        boolean globalLoggable = Log.isLoggable(globalTag, priority);
        boolean tagLoggable = Log.isLoggable(tag, priority);
        if (tags != null && !tags.containsKey(tag) && !debug && !globalLoggable && !tagLoggable) {
            return;
        }
        if (globalLoggable) {
            // Frame 5 counts from getStackTrace itself, so the method it names depends on how many
            // calls sit between the logging site and here.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            message = caller.getClassName().substring(caller.getClassName().lastIndexOf(StringDecoder.decode(new byte[]{}, 179)) + 1) + StringDecoder.decode(new byte[]{}, 154) + caller.getMethodName() + StringDecoder.decode(new byte[]{}, 13) + caller.getLineNumber() + StringDecoder2.decode(new byte[]{23}, 55) + message;
        }
        // The prefix is added after the loggable checks and the tags lookup, so those use the
        // unprefixed tag.
        tag = tagPrefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message, throwable);
                break;
            case Log.DEBUG:
                Log.d(tag, message, throwable);
                break;
            case Log.INFO:
                Log.i(tag, message, throwable);
                break;
            case Log.WARN:
                Log.w(tag, message, throwable);
                break;
            case Log.ERROR:
                Log.e(tag, message, throwable);
                break;
            // Unknown priorities are written at info level, and the throwable is not logged.
            default:
                Log.i(tag, message);
                break;
        }
    }
}
