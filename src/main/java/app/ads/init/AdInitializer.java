/*
 * Starts the MobAdManager SDK and records success in one shared instance, so any later requestInit
 * calls back at once without starting the SDK again.
 */
package app.ads.init;

import app.asset.loader.LogUtil;

import android.app.Application;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

// Sets the ad SDK going with the app id it is given, and tells each caller once it is ready.
public class AdInitializer {
    public static final String TAG = "AdInitializer";
    public static AdInitializer instance;
    public boolean initialized;

    public static synchronized AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void requestInit(String appId, Application application, final InitCallback callback) {
        if (initialized) {
            callback.onSuccess();
            return;
        }
        // The callback runs only on success; on failure the reason is logged and the callback is
        // never called, and because initialized stays false the next requestInit tries again.
        MobAdManager.getInstance().init(application, appId, new IInitListener() {
            @Override
            public void onSuccess() {
                initialized = true;
                callback.onSuccess();
            }

            @Override
            public void onFailed(String reason) {
                LogUtil.logInfo(TAG, "init failed: " + reason);
            }
        });
    }
}
