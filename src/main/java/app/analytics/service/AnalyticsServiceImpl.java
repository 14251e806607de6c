/*
 * Adapter that exposes the analytics manager through the service-locator interfaces
 * AnalyticsService and AdRankingHolder. Each method fetches the AnalyticsManager singleton and
 * forwards its arguments unchanged, so lifecycle callbacks, event reports and crash uploads all
 * end in that one object. The class keeps no state of its own, and the order of calls is whatever
 * the manager requires.
 */
package app.analytics.service;

import app.service.locator.AdRankingHolder;
import app.service.locator.api.AnalyticsService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solteFen.Ooo.analytics.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsService, AdRankingHolder {

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(final Application application, final Context base) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void prepare() {
        // getInstance is called only for its side effect, so the singleton exists before init or
        // any event reaches it.
        AnalyticsManager.getInstance();
    }

    @Override
    public void event(Context ctx, String event, HashMap<String, String> map) {
        AnalyticsManager.getInstance().event(ctx, event, map);
    }

    @Override
    public void init(Context ctx) {
        AnalyticsManager.getInstance().init(ctx);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void crashUpload(String reason, HashMap<String, Object> metaData) {
        AnalyticsManager.getInstance().crashUpload(reason, metaData);
    }

    /**
     * Forwards to the same manager method as event, so report and event behave identically.
     */
    @Override
    public void report(Context context, String event, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(context, event, params);
    }

    /**
     * Unlike report, this goes to realTimeUpload and carries Object values. It is the
     * AdRankingHolder call that AnalyticsHelper.logCustomEvent makes through the service locator.
     */
    @Override
    public void reportEvent(String event, HashMap<String, Object> params) {
        AnalyticsManager.getInstance().realTimeUpload(event, params);
    }
}
