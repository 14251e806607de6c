package app.service.locator;

import app.service.locator.callback.ReadyCallback;

import java.util.ArrayList;
import java.util.List;

// The callbacks waiting for the app's services; the start calls ready() once they are set going.
public class ReadyListeners {
    public final List<ReadyCallback> callbacks = new ArrayList<>();
    public boolean ready = false;

    public void register(ReadyCallback callback) {
        if (ready) {
            callback.onReady();
        } else {
            callbacks.add(callback);
        }
    }

    public void ready() {
        ready = true;
        for (ReadyCallback callback : callbacks) {
            callback.onReady();
        }
        callbacks.clear();
    }
}
