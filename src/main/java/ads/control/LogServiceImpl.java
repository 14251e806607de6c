/*
 * Bridges the AdLoader and AdService interfaces onto the static AdController, AdInitializer and
 * SplashAdLoader, adding little logic of its own. initialize() sets up AdController state, creates
 * the loader and registers an SDK load listener, so it must run before anything relies on
 * moduleLoader. The logEvent, isEnabled, isSpecialType, isAllowed and checkEvent methods pass
 * straight through to AdController. The remaining methods start the ad SDK, report after a delay
 * whether it is ready, and forward results to AdResultNotifier.
 */
package ads.control;

import ad.sdk.core.manager.AdModule;
import ad.sdk.core.manager.AdSpec;
import ad.sdk.core.manager.SdkManager;
import app.asset.loader.LogUtil;
import app.ads.init.AdInitializer;
import app.ads.init.InitCallback;
import app.ads.model.AdResultNotifier;
import app.asset.loader.ThreadUtils;
import app.service.locator.ad.AdLoader;
import app.service.locator.ad.AdService;
import app.service.locator.callback.AdCallback;
import app.service.locator.callback.ActivityFinishCallback;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.config.ConfigStore;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@ServiceImpl
public class LogServiceImpl implements AdLoader, AdService
{
    /**
     * Assigned only in initialize() and null until then; the load listener and the adEnabled check
     * both use it.
     */
    public SplashAdLoader moduleLoader;

    public LogServiceImpl()
    {
    }

    @Override
    public void initialize() {
        // Both AdController calls run before adEnabled is read at the end of this method.
        AdController.initConfig();
        AdController.checkDailyReset();
        moduleLoader = new SplashAdLoader();
        SdkManager.getInstance().addLoadListener(new SdkManager.LoadListener() {
            @Override
            public void onLoad(AdModule module, AdSpec spec) {
                // Only the default module and spec pair leads to the config check; every other
                // load is ignored.
                if(module == AdModule.DEFAULT && spec == AdSpec.DEFAULT)
                {
                    String configValue = ConfigStore.resolveConfig(StringDecoder.decrypt(new byte[]{}, 204));
                    // Only when the resolved config equals the second decoded string is cached
                    // config loaded from here.
                    if(configValue.equals(StringDecoder.decrypt(new byte[]{}, 48)))
                    {
                        moduleLoader.loadCachedConfig();
                    }
                    LogUtil.logWithStack(SplashAdLoader.TAG, AdController.adEnabled ? StringDecoder.decrypt(new byte[]{}, 176) :  StringDecoder2.decrypt2(new byte[]{}, 6));
                }
            }
        });
        // With ads enabled, cached config loads at once, so it can load again later when the
        // listener above fires.
        if(AdController.adEnabled) {
            moduleLoader.loadCachedConfig();
        }
    }

    @Override
    public void logEvent(int level, String message) {
        // Passes level and message straight to AdController.showAd, without the delayed path the
        // other overloads use.
        AdController.showAd(level, message);
    }

    @Override
    public void logEvent(ActivityFinishCallback callback, int level, String type, String message) {
        // The callback is stored in AdController first, so it is in place before the delayed show
        // is started.
        AdController.setListener(callback);
        // A null activity is passed; only the WeakReference overload supplies one.
        AdController.showAdWithDelay(null, level, type, message);
    }

    @Override
    public void logEvent(int level, String type, String message) {
        AdController.showAdWithDelay(null, level, type, message);
    }

    @Override
    public void logEvent(WeakReference<Activity> activity, int level, String type, String message) {
        AdController.showAdWithDelay(activity, level, type, message);
    }

    @Override
    public JSONObject logEvent(String name, boolean flag) {
        return AdController.logEvent(name, flag);
    }

    @Override
    public boolean isEnabled() {
        return AdController.adEnabled;
    }

    @Override
    public boolean isSpecialType(String type) {
        return AdController.isSpecialType(type);
    }

    @Override
    public boolean isAllowed(boolean status, String type, String message) {
        return AdController.shouldShowAd(status, type, message);
    }

    @Override
    public int checkEvent(String type, String message) {
        return AdController.resolveAdLimit(type, message);
    }

    // The ad service: sets the ad SDK going with the channel's app id.
    @Override
    public void initialize(Context context, final String channel) {
        // Hands the initializer the application context cast to Application rather than the given
        // Context.
        AdInitializer.getInstance().requestInit(channel, (Application) context.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logInfo(SplashAdLoader.TAG, "ad sdk set going for " + channel);
            }
        });
    }

    // Tells the callback, once the timeout (ms) is up, whether the ad SDK is set going.
    @Override
    public void load(int timeout, final AdCallback callback) {
        // The check runs once, timeout ms later, and reports the state at that moment rather than
        // when init finishes.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onLoad(AdInitializer.getInstance().isInitialized());
            }
        }, timeout);
    }

    // Hands the result on to the listener AdResultNotifier holds, if any.
    @Override
    public void report(boolean success, String description) {
        LogUtil.logInfo(SplashAdLoader.TAG, "result " + success + " " + description);
        // With no listener registered, the result is only logged.
        if (AdResultNotifier.getInstance().listener != null) {
            AdResultNotifier.getInstance().notifyResponse(success);
        }
    }
}
