/*
 * Callback for a DelayedTask's start and end around doWork.
 */
package app.task.scheduler;

public interface TaskListener {

    public void onTaskStart(DelayedTask delayedTask);

    public void onTaskEnd(DelayedTask delayedTask);
}
