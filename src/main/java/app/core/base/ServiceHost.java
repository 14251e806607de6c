package app.core.base;

import ads.manager.ConfigStore;

// An adapter's init agent: it sets its ad network going with the config, and says when that is done.
public abstract class ServiceHost {
    public boolean initDone;

    public abstract void handleSession(ConfigStore config, Callback callback);

    // Told when the session is handled; it has nothing to override.
    public interface Callback {
    }
}
