/*
 * Funnels Android Messages to listeners on the main thread. A single lazily created instance, a
 * Handler bound to the main Looper, receives each message in handleMessage. If the shared public
 * listeners Vector holds any entries, the message goes to every one of them via dispatch;
 * otherwise an error line is logged instead.
 */
package app.log;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

/**
 * 日志分发器
 */
public class LogDispatcher extends Handler {

    public static final String TAG = LogDispatcher.class.getSimpleName();


    /**
     * The LogDispatcher instance.
     */

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which JVM class initialization performs
         * only once, even under concurrent calls.
         */
        public static final LogDispatcher instance = new LogDispatcher();

        public static LogDispatcher getInstance() {
            return instance;
        }
    }

    public static LogDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * listeners.
     */
    public Vector<Listener> listeners = new Vector<>();


    public LogDispatcher() {
        // Binding to the main Looper makes handleMessage run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 180));
    }

    /**
     * Interface for listening to log data.
     */
    public interface Listener {
        void onMessage(Message message);
    }


    public synchronized int getListenerCount() {
        return listeners.size();
    }


    /**
     * Handle incoming Message.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (getListenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 62));
        }
    }


    /**
     * Dispatch Message.
     */
    public final void dispatch(final Message msg) {
        Object[] arrayLocal;

        // Iterates a toArray snapshot from last to first, so the most recently added listener is
        // called first, and listeners changed during a callback don't alter this pass.
        for (int j = (arrayLocal = listeners.toArray()).length - 1; j >= 0; j--) {
            ((Listener) arrayLocal[j]).onMessage(msg);
        }
    }
}
