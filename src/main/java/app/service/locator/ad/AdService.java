/*
 * Ad service contract: set up with a context and channel, load within a timeout and answer a
 * callback, then report an outcome.
 */
package app.service.locator.ad;

import app.service.locator.callback.AdCallback;

import android.content.Context;

// The service behind ServiceLocator.adService (app.ads.model.AdManager).
public interface AdService {
    void initialize(Context context, String channel);

    void load(int timeout, AdCallback callback);

    void report(boolean success, String description);
}
