/*
 * Runs tasks on one of three executor pools held by a singleton. postDelayed wraps a Runnable in a
 * DelayedTask that sleeps for the delay and then runs it, stamps it with an id, and hands it to
 * the cached pool through executeCached and submitToPool; execute is the zero-delay case.
 */
package app.task.scheduler;

import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        // work thread num
        int poolSize = 2;
        // The fixed pool gets two threads; the cached pool grows on demand and the single pool
        // runs tasks one at a time in submission order.
        fixedPool = Executors.newFixedThreadPool(poolSize);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    //Singleton pattern implementation
    public static final class InstanceHolder {
        //Initialize instance when InstanceHolder class is loaded
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    //Singleton pattern implementation
    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public void execute(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void executeCached(DelayedTask task) {
        submitToPool(task, 2);
    }

    /**
     * this method used to execute async task
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            DelayedTask task = new DelayedTask() {
                @Override
                public void doWork() {
                    // The delay is spent sleeping on a cached-pool thread, so each pending task
                    // holds its own thread; on interrupt the runnable still runs at once.
                    try { Thread.sleep(delayMillis); }
                    catch (InterruptedException ignore) { ignore.printStackTrace(); }
                    LogUtil.logWithStack(StringDecoder.decode(new byte[]{-90}, 210), StringDecoder.decode(new byte[]{0x6a, 0x02, 0x70, 0x15, 0x74, 0x10, 0x3d}, 30) + getTaskId());
                    runnable.run();
                }
            };

            // The id is the current time in whole seconds narrowed to int, so tasks posted within
            // the same second share an id; 1500 ms and 1999 ms both give 1.
            Long taskId = (new Long(System.currentTimeMillis() / 1000));
            task.setTaskId(taskId.intValue());
            executeCached(task);
        }
    }

    public void submitToPool(DelayedTask task, int type) {
        // Type 3 selects the fixed pool, 1 the single pool and 2 the cached pool; any other value
        // submits nothing.
        switch (type) {
            case 3:
                fixedPool.execute(task);
                break;
            case 1:
                singlePool.execute(task);
                break;
            case 2:
                cachedPool.execute(task);
                break;
        }
    }
}
