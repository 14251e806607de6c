package ad.interstitial.video;

import ad.interstitial.video.splash.AppState;
import ads.core.model.entity.AdDestination;
import ads.manager.AdController;

// The ad SDK's splash ad, shown and released by its AppState.
public class SplashAdHolder {
    public final AppState appState = new AppState();

    public void show(AdController request, AdDestination destination) {
        appState.show(request, destination);
    }

    public void release() {
        appState.release();
    }
}
