/*
 * Forwards each LifecycleService call to the SocialSdk singleton with no logic of its own.
 */
package app.callbacks;

import app.service.locator.ad.LifecycleService;

import android.app.Activity;
import android.content.Context;

import com.torletor.agent.manager.SocialSdk;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void onActivityPause(Activity activity) {
        SocialSdk.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialSdk.getInstance().activityOnResume(activity);
    }

    @Override
    public void ensureInstance() {
        // Only fetches the singleton; the returned instance is discarded.
        SocialSdk.getInstance();
    }

    @Override
    public void initSdk(Context context) {
        // The given Context is not passed on; init() takes no arguments.
        SocialSdk.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialSdk.getInstance().activityOnCreate(activity);
    }
}
