package app.ad.utils;

import ad.sdk.core.manager.AppContext;
import ads.manager.AdController;

import android.app.Application;

// The screen an ad window fills, and the steps of a splash ad reported as they happen.
public class AdWindowHelper {

    public static int getScreenWidth() {
        return AppContext.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    // Reports a step of the ad's window (its name) to the analytics service.
    public static void onAdSkip(Application application, String step, AdController controller) {
        controller.trackEvent(step, controller.getAdId());
    }
}
