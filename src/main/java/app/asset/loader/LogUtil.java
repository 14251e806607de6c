/*
 * Wraps calls to the shared Logger at debug or verbose priority, with a few methods adding a stack
 * trace or a JSON dump when decoded tag, class or content checks match. Every method prints
 * through Logger.getInstance().println, except logList, which registers tags through addTags, and
 * one branch of logObject, which writes straight to android.util.Log.
 */
package app.asset.loader;

import app.log.printer.Logger;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LogUtil {

    /**
     * args must hold at least one element, or args[0] throws. A Map in args[1] is appended as JSON
     * only when the text built from args[0] contains one of three decoded markers.
     */
    public static void logFormatted(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args[0] instanceof String) {
            sb.append(args[0] + StringDecoder.decrypt(new byte[]{}, 206));
        }
        if (args.length > 1 && (args[1] instanceof Map)) {
            if (sb.toString().contains(StringDecoder.decrypt(new byte[]{}, 132)) || sb.toString().contains(StringDecoder.decrypt(new byte[]{}, 81)) || sb.toString().contains(StringDecoder2.decrypt2(new byte[]{}, 175))) {
                sb.append(new JSONObject((Map) args[1]).toString() + StringDecoder2.decrypt2(new byte[]{}, 191));
            }
        }
        Logger.getInstance().println(Log.DEBUG, tag, sb.toString(), null);
    }

    /**
     * For two decoded tags, a stack trace of this call is logged first as its own entry, then the
     * message.
     */
    public static void logWithStack(@NonNull String tag, String message) {
        if (tag.equals(StringDecoder2.decrypt2(new byte[]{}, 68)) || tag.equals(StringDecoder2.decrypt2(new byte[]{}, 103))) {
            Logger.getInstance().println(Log.DEBUG, tag, Log.getStackTraceString(new Throwable()), null);
        }
        Logger.getInstance().println(Log.DEBUG, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        Logger.getInstance().println(Log.DEBUG, tag, message, null);
    }

    public static void logArray(String tag, int[] values) {
        // The stack trace is always logged, possibly twice if the tag also matches in
        // logWithStack; the first two values follow only when the array has at least two.
        logWithStack(tag, StringDecoder2.decrypt2(new byte[]{}, 244) + Log.getStackTraceString(new Throwable()));
        if (values != null && values.length >= 2) {
            String prefix = StringDecoder.decrypt(new byte[]{}, 255);
            Logger.getInstance().println(Log.DEBUG, tag, prefix + values[0] + StringDecoder2.decrypt2(new byte[]{}, 1) + values[1], null);
        }
    }

    /**
     * Logs at DEBUG priority, exactly like logDebug.
     */
    public static void logInfo(String tag, String message) {
        Logger.getInstance().println(Log.DEBUG, tag, message, null);
    }

    public static void logList(List<String> list) {
        Logger.getInstance().addTags(list);
    }

    public static void logObject(String tag, Object obj) {
        // A null obj throws here.
        String name = obj.getClass().getName();
        // A matching class name also sends a stack trace straight to android.util.Log, bypassing
        // Logger.
        if (StringDecoder2.decrypt2(new byte[]{}, 106).equals(name)) {
            Log.d(StringDecoder2.decrypt2(new byte[]{}, 99), Log.getStackTraceString(new Throwable()));
        }
        Logger.getInstance().println(Log.DEBUG, tag, obj.toString(), null);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Logger.getInstance().println(Log.DEBUG, tag, message, throwable);
    }

    public static void logVerbose(String tag, String message) {
        Logger.getInstance().println(Log.VERBOSE, tag, message, null);
    }
}
