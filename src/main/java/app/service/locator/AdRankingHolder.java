/*
 * There are two reporting entry points: one takes a Context and string values, the other takes
 * mixed-type values and no Context.
 */
package app.service.locator;

import android.content.Context;

import java.util.HashMap;

// The service behind ServiceLocator.adRankingHolder (AdReporter, AnalyticsHelper).
public interface AdRankingHolder {
    void report(Context context, String event, HashMap<String, String> params);

    void reportEvent(String event, HashMap<String, Object> params);
}
