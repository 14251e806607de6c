/*
 * Routes log calls to an optional custom Printer and to a built-in LogcatPrinter, both held by a
 * lazily created singleton. The custom printer gets each message whole. The logcat printer gets it
 * in pieces of at most 3000 characters, each sent with the same priority, tag and throwable.
 */
package app.log.printer;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Logger
 */
public class Logger {
    /**
     * Volatile so the double-checked getInstance sees a fully built Logger without taking the
     * lock.
     */
    public static volatile Logger instance;
    public static ReentrantLock lock;
    public Printer printer;
    public LogcatPrinter defaultPrinter;

    public Logger() {
        defaultPrinter = new LogcatPrinter();
    }

    static {
        lock = new ReentrantLock();
    }

    public static Logger getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public void addTags(List<String> tags) {
        LogcatPrinter.addTags(tags);
    }

    public void setDebug(boolean debug) {
        if (defaultPrinter != null) {
            defaultPrinter.setDebug(debug);
        }
    }


    public void println(int priority, String tag, String message, Throwable throwable) {
        if (printer != null) {
            printer.println(priority, tag, message, throwable);
        }
        if (defaultPrinter != null && !TextUtils.isEmpty(message)) {
            int length = message.length();
            // Ceiling of length over 3000: 7000 characters gives 9999 / 3000 = 3 pieces, covering
            // 0–3000, 3000–6000 and 6000–7000.
            int countOfSub = (length + 2999) / 3000;
            if (countOfSub >= 1) {
                for (int i = 0; i < countOfSub; i++) {
                    String sub;
                    if (i == countOfSub - 1) {
                        // The last piece takes whatever remains, which may be shorter than 3000.
                        sub = message.substring(3000 * i);
                    } else {
                        sub = message.substring(3000 * i, 3000 * (i + 1));
                    }
                    defaultPrinter.println(priority, tag, sub, throwable);
                }
            } else {
                defaultPrinter.println(priority, tag, message, throwable);
            }
        }
    }
}
