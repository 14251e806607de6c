/*
 * Tests of the logging path. LogUtil calls reach logcat through Logger, where ShadowLog captures
 * them, and also reach an optional printer hook. LogDispatcher hands Handler messages to its
 * listeners on the main looper, and with debug off only tags added through logList print. Each
 * test restores the shared singleton state it changes in a finally block.
 */
package app.log.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.asset.loader.LogUtil;
import app.log.LogDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logUtilPrintsThroughLoggerToLogcat() {
        List<String> seen = new ArrayList<>();
        // The hook records every call, including the one with an empty tag, while logcat gets
        // nothing under the empty tag.
        Logger.getInstance().printer = (priority, tag, message, throwable) -> seen.add(tag + ":" + message);
        try {
            LogUtil.logDebug("Pay", "done");
            LogUtil.logVerbose("", "no tag");
            ShadowLog.LogItem item = ShadowLog.getLogsForTag("Pay").get(0);
            assertEquals(Log.DEBUG, item.type);
            assertEquals("done", item.msg);
            assertEquals(List.of("Pay:done", ":no tag"), seen);
            assertTrue(ShadowLog.getLogsForTag("").isEmpty());

            // A 6500-character message is split into 3000-character pieces: 3000, 3000 and the
            // remaining 6500 - 6000 = 500.
            String longText = "x".repeat(6500);
            LogUtil.logInfo("Long", longText);
            assertEquals(3000, ShadowLog.getLogsForTag("Long").get(0).msg.length());
            assertEquals(3000, ShadowLog.getLogsForTag("Long").get(1).msg.length());
            assertEquals(500, ShadowLog.getLogsForTag("Long").get(2).msg.length());
        } finally {
            Logger.getInstance().printer = null;
        }
    }

    @Test
    public void logDispatcherHandsMessagesToItsListeners() {
        List<Integer> seen = new ArrayList<>();
        LogDispatcher dispatcher = LogDispatcher.getInstance();
        // Message 1 is sent and drained before the listener is added, so only message 2 reaches
        // it.
        dispatcher.sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        dispatcher.listeners.add(message -> seen.add(message.what));
        try {
            dispatcher.sendEmptyMessage(2);
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(2), seen);
        } finally {
            dispatcher.listeners.clear();
        }
    }

    @Test
    public void withDebugOffOnlyAddedTagsPrint() {
        Logger.getInstance().setDebug(false);
        try {
            LogUtil.logDebug("Quiet", "a");
            // With debug off, a tag not yet added prints nothing. After logList adds "Quiet", the
            // next message prints.
            assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty());
            LogUtil.logList(Collections.singletonList("Quiet"));
            LogUtil.logDebug("Quiet", "b");
            assertEquals("b", ShadowLog.getLogsForTag("Quiet").get(0).msg);
        } finally {
            Logger.getInstance().setDebug(true);
            // Clearing the added tags keeps "Quiet" from carrying over into later tests that run
            // with debug on.
            LogcatPrinter.tags.clear();
        }
    }
}
