package ads.manager;

import ad.sdk.core.manager.AppContext;

import android.app.Activity;

/**
 * The side that asked for an ad to be shown: the activity it is shown over, and the ad.
 */
public class Ad {
    public final Activity activity;
    public final AdController controller;

    public Ad(Activity activity, AdController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public Activity getActivity() {
        return activity != null ? activity : AppContext.getInstance().getActivity();
    }
}
