/*
 * Single output target for log lines: an Android Log priority, a tag, a message and an optional
 * throwable.
 */
package app.log.printer;

public interface Printer {
    void println(int priority, String tag, String message, Throwable throwable);
}
