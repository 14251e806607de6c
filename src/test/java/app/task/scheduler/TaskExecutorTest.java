/*
 * Checks the shared TaskExecutor: plain and delayed runnables run, a delay is not cut short, and
 * DelayedTask listeners see start, work and end in order in each pool type the executor accepts.
 * Both tests wait on latches because the work runs off the test thread.
 */
package app.task.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void postedRunnablesRunAfterTheirDelay() throws Exception {
        // Two counts: one for the immediate runnable and one for the 300 ms runnable. The null
        // runnable posted below must neither throw nor count.
        CountDownLatch ran = new CountDownLatch(2);
        // Taken before posting, so the measured gap can only overstate the delay.
        long start = System.nanoTime();
        long[] delayedAt = new long[1];
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.execute(ran::countDown);
        executor.postDelayed(() -> { delayedAt[0] = System.nanoTime(); ran.countDown(); }, 300);
        executor.postDelayed(null, 0);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        assertTrue(TimeUnit.NANOSECONDS.toMillis(delayedAt[0] - start) >= 300);
    }

    @Test
    public void delayedTaskTellsItsListenerAroundTheWorkInEachPool() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        // Three ends are awaited though four tasks are submitted, because the test expects type 0
        // not to run.
        CountDownLatch ended = new CountDownLatch(3);
        for (int type = 0; type <= 3; type++) {
            DelayedTask task = new DelayedTask() {
                @Override
                public void doWork() {
                    events.add("work" + getTaskId());
                }
            };
            task.setTaskId(type);
            task.listener = new TaskListener() {
                public void onTaskStart(DelayedTask t) { events.add("start" + t.getTaskId()); }
                public void onTaskEnd(DelayedTask t) { events.add("end" + t.getTaskId()); ended.countDown(); }
            };
            TaskExecutor.getInstance().submitToPool(task, type);
        }
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        for (int type = 1; type <= 3; type++) {
            int work = events.indexOf("work" + type);
            int start = events.indexOf("start" + type);
            // indexOf returns -1 for a missing event, so the first check fails if start never
            // came, and the order start < work < end must hold for each type.
            assertTrue(0 <= start && start < work && work < events.indexOf("end" + type));
        }
        // Gives a late type-0 task time to add its events before they are counted; 9 is three
        // events for each of types 1 to 3.
        Thread.sleep(100);
        assertEquals(9, events.size()); // type 0 is dropped
    }
}
