package app.ads.model;

// The listener types StatsTracker takes.
public class AdCallbacks {
    public interface AdObserver {
    }

    public interface ResultListener {
    }

    public interface StateListener {
    }
}
