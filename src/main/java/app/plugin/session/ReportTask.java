package app.plugin.session;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

// The pay channel's play-time timer task: run once a second while the game runs, it counts the seconds;
// the future it runs under can stop it.
public class ReportTask implements Runnable {
    public final AtomicLong seconds = new AtomicLong();
    public Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    @Override
    public void run() {
        seconds.incrementAndGet();
    }
}
