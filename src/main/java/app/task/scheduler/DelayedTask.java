/*
 * Base for runnable work units that carry an integer id and notify an optional listener before and
 * after their work runs.
 */
package app.task.scheduler;

public abstract class DelayedTask implements Runnable {

    public TaskListener listener;
    public int taskId = 0;

    /**
     * execute work
     */
    public abstract void doWork();

    /**
     * get TaskId
     */
    public int getTaskId() { return taskId; }

    /**
     * set TaskId of the current instance
     */
    public void setTaskId(int taskId) { this.taskId = taskId; }

    @Override
    public void run() {
        // If doWork throws, onTaskEnd is not called.
        if (listener != null) listener.onTaskStart(this);
        doWork();
        if (listener != null) listener.onTaskEnd(this);
    }
}
