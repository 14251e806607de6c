package ads.control;

import ad.interstitial.video.AppEventRouter;
import ads.manager.ConfigStore;
import app.asset.loader.LogUtil;

// Sets the ad routing going with the ad config the store keeps, when it holds the routing's part.
public class SplashAdLoader {
    public static final String TAG = "SplashAdLoader";

    public void loadCachedConfig() {
        ConfigStore store = new ConfigStore();
        if (store.load(AdController.config.toString())) {
            AppEventRouter.getInstance().initialize(store);
        } else {
            LogUtil.logInfo(TAG, "no ad config for the routing");
        }
    }
}
