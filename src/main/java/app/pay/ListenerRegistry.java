/*
 * A single eager instance keeps its listeners in a copy-on-write list, so a listener can register
 * while a dispatch loop runs. onStart and dispatchResult call every listener in the order they
 * registered.
 */
package app.pay;

import app.net.model.TaskInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Hands the tasks a channel reports (its login and SDK states) to the listeners the game registers.
public class ListenerRegistry {
    public interface TaskListener {
        void onStart(TaskInfo task);

        void onResult(TaskInfo task);
    }

    public static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Nothing filters duplicates, so a listener registered twice is called twice per task.
     */
    public final List<TaskListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void register(TaskListener listener) {
        listeners.add(listener);
    }

    public void onStart(TaskInfo task) {
        for (TaskListener listener : listeners) {
            listener.onStart(task);
        }
    }

    public void dispatchResult(TaskInfo task) {
        for (TaskListener listener : listeners) {
            listener.onResult(task);
        }
    }
}
