/*
 * Hands out the app's context and Application from AppContext through one lazily made shared
 * instance, and keeps listeners that onLoad tells, in the order they were added, when an ad module
 * has loaded.
 */
package ad.sdk.core.manager;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// The ad SDK's side of the app: its context, and the listeners told when an ad module has loaded.
public class SdkManager {
    public static SdkManager instance;
    public final List<LoadListener> loadListeners = new ArrayList<>();

    public interface LoadListener {
        void onLoad(AdModule module, AdSpec spec);
    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public Context getContext() {
        return AppContext.getInstance().getContext();
    }

    public Application getApplication() {
        return AppContext.getInstance().getApplication();
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    public void onLoad(AdModule module, AdSpec spec) {
        // Loops over a copy, so a listener that adds another listener while being told does not
        // break the loop; the new one is first told on the next onLoad.
        for (LoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onLoad(module, spec);
        }
    }
}
