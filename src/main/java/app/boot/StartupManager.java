package app.boot;

import app.service.locator.ServiceLocator;

// Launches the app once its services are set going: the callbacks waiting for them run.
public class StartupManager {
    public static StartupManager instance;

    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void launch() {
        ServiceLocator.listeners.ready();
    }
}
