/*
 * Analytics hooks that the application drives: attachBaseContext first, then onApplicationCreate
 * and init, then per-activity events; event sends named string fields, crashUpload a reason with
 * metadata.
 */
package app.service.locator.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public interface AnalyticsService {
    void onActivityPause(Activity activity);

    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context base);

    void onActivityResume(Activity activity);

    void prepare();

    void event(Context ctx, String event, HashMap<String, String> map);

    void init(Context ctx);

    void onActivityCreate(Activity activity);

    void crashUpload(String reason, HashMap<String, Object> metaData);
}
