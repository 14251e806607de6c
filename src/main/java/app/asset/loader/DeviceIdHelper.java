/*
 * Finds the current process name and compares it with the package name to decide whether the code
 * runs in the app's main process. getProcessName tries three sources in order: a reflective static
 * call, a file read byte by byte, and ActivityManager's running-process list. It moves on only
 * when the previous source returns an empty string, and the first two sources catch any Throwable
 * and return "" on failure.
 */
package app.asset.loader;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class DeviceIdHelper {

    public static String getProcessName(Context context) {
        String processName = getProcessNameFromReflection(context);
        if (processName.isEmpty()) {
                processName = readProcessCmdline();
                if (processName.isEmpty()) {
                    processName = getCurrentProcessName(context);
                }

        }
        return processName;
    }

    public static String getProcessNameFromReflection(Context context) {
        try {
            byte[] bytes = {};
            Class<?> clazz = Class.forName(StringDecoder2.decrypt2(bytes, 217), false, Application.class.getClassLoader());
            byte[] bytes1 = {};
            // The method takes no parameters and is invoked with a null receiver, so it must be
            // static; a non-String result falls through to "".
            Method method = clazz.getDeclaredMethod(StringDecoder2.decrypt2(bytes1, 31));
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The length check keeps an empty name from counting as a match, so the method returns
        // false when every lookup fails.
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        byte[] bytes = {};
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decrypt(bytes, 20));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            // Matches on this process's pid; if no entry matches, the empty string is returned.
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return processName;
    }

    public static String readProcessCmdline() {
        byte[] bytes = {};
        String filePath = StringDecoder.decrypt(bytes, 90);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Reading stops at a zero byte, at end of stream (-1), or when 256 bytes are stored,
            // so only the bytes before the first zero are kept.
            while ((b = fis.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                byte[] bytes1 = {};
                // The charset name is decoded at run time; an unsupported name throws and ends in
                // the catch, giving "".
                return new String(buffer, 0, len, StringDecoder.decrypt(bytes1, 195));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
