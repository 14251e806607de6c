/*
 * Lazily created shared instance that forwards ad setup and result reporting to
 * ServiceLocator.adService. initialize first initializes the service with the channel, then starts
 * a load using the timeout field; without a service it only logs. reportResult passes results
 * through and silently does nothing when no service is registered.
 */
package app.ads.model;

import static app.util.strings.StringDecoder.decrypt;
import static app.util.strings.StringDecoder2.decrypt2;

import android.content.Context;

import app.asset.loader.LogUtil;
import app.service.locator.ServiceLocator;
import app.service.locator.callback.AdCallback;

public class AdManager {

    /**
     * Passed to the service's load call on each initialize.
     */
    public int timeout = 100;
    public String token = null;

    public static AdManager instance;

    public static AdManager getInstance() {

        if(instance == null)
            instance = new AdManager();

        return instance;
    }

    public AdManager() {
        decrypt(new byte[]{}, 242);
    }

    public String getToken() {
        return token;
    }

    public void setCallback(Callback callback) {

    }

    public void initialize(Context context, String channelName) {

        if(ServiceLocator.adService != null) {
            ServiceLocator.adService.initialize(context, channelName);
            // Must follow initialize so loading runs on an initialized service.
            ServiceLocator.adService.load(timeout, new AdCallback() {

            });
        } else {
            LogUtil.logDebug(decrypt2(new byte[]{}, 85), decrypt2(new byte[]{}, 231));

        }

    }

    public void reportResult(boolean success, String description) {

        if(ServiceLocator.adService != null) {

            ServiceLocator.adService.report(success, description);
        }

    }

    public interface Callback {

    }
}
