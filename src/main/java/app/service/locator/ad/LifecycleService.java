/*
 * Receives activity create, resume and pause events; the application calls ensureInstance and then
 * initSdk during its onCreate.
 */
package app.service.locator.ad;

import android.app.Activity;
import android.content.Context;

public interface LifecycleService {
    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void ensureInstance();

    void initSdk(Context context);

    void onActivityCreate(Activity activity);
}
