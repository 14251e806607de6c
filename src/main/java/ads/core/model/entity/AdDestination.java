package ads.core.model.entity;

import ads.manager.Ad;
import ads.manager.AdController;

import android.app.Activity;

// The side an ad is shown for, as the routing hands it on: the activity it is shown over, and the ad.
public class AdDestination extends Ad {
    public AdDestination(Activity activity, AdController controller) {
        super(activity, controller);
    }
}
