package ad.interstitial.video;

import ad.interstitial.video.splash.SplashAdPresenter;
import ads.core.model.entity.AdDestination;
import ads.manager.AdController;

// The ad SDK's splash ad, shown and released by its SplashAdPresenter.
public class SplashAdHolder {
    public final SplashAdPresenter presenter = new SplashAdPresenter();

    public void show(AdController request, AdDestination destination) {
        presenter.show(request, destination);
    }

    public void release() {
        presenter.release();
    }
}
