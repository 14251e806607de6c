/*
 * Routes ad actions from the app to one of seven ad helper objects held by a single shared router,
 * plus a queue of requests that arrived too early. Each dispatch method logs the action, maps its
 * name to a small index by matching the string hash and confirming with equals, then hands the
 * payload to the helper for that index. dispatchAction stores requests in pendingRequests while
 * AdInitializer is not yet initialized, and initialize replays them once its init callback reports
 * success. requestAd and showAfterInit build or take a payload and then send it straight to the
 * splash or native helper from their own init callbacks.
 */
package ad.interstitial.video;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.LogUtil;
import app.ads.init.AdInitializer;
import app.ads.init.InitCallback;
import ads.manager.EventReporter;
import ads.manager.AdController;
import ads.core.model.entity.AdDestination;
import ads.manager.AdOverlayManager;
import ads.manager.ConfigStore;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * App层动作总管理器
 */
public class AppEventRouter {

    /**
     * Shared router, created by the first getInstance call and reused after that.
     */
    public static AppEventRouter instance;

    /**
     * One helper per ad kind, created together with the router; every dispatch method sends work
     * to these same objects, so they keep state across calls.
     */
    public RewardVideoHelper rewardVideoHelper = new RewardVideoHelper();
    public NativeAdLoader nativeAdLoader = new NativeAdLoader();
    public InterstitialVideoManager interstitialVideoManager = new InterstitialVideoManager();
    public NativeAdViewHelper nativeAdViewHelper = new NativeAdViewHelper();
    public BannerAdController bannerAdController = new BannerAdController();
    public InterstitialManager interstitialManager = new InterstitialManager();
    public SplashAdHolder splashAdHolder = new SplashAdHolder();

    //动作请求缓存数组，当初始化未成功时保存未执行的广告请求
    public SparseArray<AdController> pendingRequests = new SparseArray<>();

    /**
     * Lazily creates the router on first use and returns the same object on each later call.
     */
    public static AppEventRouter getInstance() {
        if (instance == null) {
            instance = new AppEventRouter();
        }
        return instance;
    }

    /**
     * 页面动作分发
     *
     * @param aPayload
     */
    public void dispatchAction(final AdController aPayload) {
        // A null payload is logged and dropped, so nothing is queued or routed for it.
        if (aPayload == null) {
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 170), StringDecoder2.decrypt2(new byte[]{}, 56));
            return;
        }
        String action = aPayload.getAction();
        // Starts at 7 because the -985760068 branch below only changes index when the name does
        // not match; a matching name keeps 7 and is routed to interstitialManager.
        int index = 7;
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 114), StringDecoder2.decrypt2(new byte[]{}, 7) + action);

        // Until init succeeds the request is parked rather than routed, and initialize replays it
        // later through this same method.
        if (!AdInitializer.getInstance().isInitialized()) {
            // Keyed by request id, so a second request with the same id replaces the first one
            // still waiting.
            pendingRequests.put(aPayload.getRequestId(), aPayload);
            return;
        }
        // 按动作名的哈希值匹配处理序号
        switch (action.hashCode()) {
            // Each case confirms the name with equals, because two different strings can share a
            // hash code; a hash match with a different name falls to -1 and nothing is routed.
            case -2143881299:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 19)) ? 4 : -1;
                break;
            case -1733298371:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 137)) ? 2 : -1;
                break;
            case -1643404568:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 43)) ? 1 : -1;
                break;
            case -1396342996:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 192)) ? 5 : -1;
                break;
            case -985760068:
                if (!action.equals(StringDecoder2.decrypt2(new byte[]{}, 98))) {
                    index = -1;
                }
                break;
            case -895866265:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 171)) ? 0 : -1;
                break;
            case 108417:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 186)) ? 3 : -1;
                break;
            case 112202875:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 167)) ? 9 : -1;
                break;
            case 115328330:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 24)) ? 6 : -1;
                break;
            case 433879839:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 129)) ? 8 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indexes 1 to 4 are four different action names that all go to nativeAdLoader; -1 and
        // unknown names fall to default and are ignored silently.
        switch (index) {
            case 0:
                // Index 0 is handled here instead of by a helper: the payload's state is reset and
                // then finished.
                aPayload.resetState();
                aPayload.finish();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                nativeAdLoader.onAction(aPayload);
                break;
            case 5:
                bannerAdController.onAction(aPayload);
                break;
            case 6:
                nativeAdViewHelper.onAction(aPayload);
                break;
            case 7:
                interstitialManager.onAction(aPayload);
                break;
            case 8:
                interstitialVideoManager.onAction(aPayload);
                break;
            case 9:
                rewardVideoHelper.onAction(aPayload);
                break;
            default:
                break;
        }
    }

    /**
     * 页面动作分发，重载版本Dest，方便回调给业务层
     *
     * @param aPayload
     */
    public void dispatchCallback(final AdController aPayload, final AdDestination ad) {
        // Unlike dispatchAction there is no null check and no init check, so the payload and its
        // action must be non-null and the helpers get the call at once.
        String action = aPayload.getAction();
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 6), StringDecoder.decrypt(new byte[]{}, 74) + action + StringDecoder2.decrypt2(new byte[]{}, 246) + aPayload.getPayload());
        int index;
        // Only five action names are known here, each mapped to its own helper; for example a name
        // with hash 433879839 that matches gives index 3.
        switch (action.hashCode()) {
            case -1396342996:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 192)) ? 1 : -1;
                break;
            case -985760068:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 200)) ? 2 : -1;
                break;
            case -895866265:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 239)) ? 0 : -1;
                break;
            case 112202875:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 189)) ? 4 : -1;
                break;
            case 433879839:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 209)) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                splashAdHolder.show(aPayload, ad);
                break;
            case 1:
                bannerAdController.onCallback(aPayload, ad);
                break;
            case 2:
                interstitialManager.onCallback(aPayload, ad);
                break;
            case 3:
                // This helper gets only the payload; the destination argument is not passed on.
                interstitialVideoManager.onCallback(aPayload);
                break;
            case 4:
                rewardVideoHelper.onCallback(aPayload, ad);
                break;
            default:
                break;
        }
    }

    /**
     * 页面分发
     *
     * @param aPayload
     */
    public void dispatchPageAction(final AdController aPayload) {
        String action = aPayload.getAction();
        // Preset to 7 for the same reason as in dispatchAction: the 433879839 branch keeps 7 on a
        // match, which routes to interstitialVideoManager.
        int index = 7;
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 87), StringDecoder2.decrypt2(new byte[]{}, 14) + action + StringDecoder2.decrypt2(new byte[]{}, 6) + aPayload.getPayload());
        switch (action.hashCode()) {
            case -2143881299:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 120)) ? 5 : -1;
                break;
            case -1733298371:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 114)) ? 4 : -1;
                break;
            case -1643404568:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 81)) ? 2 : -1;
                break;
            case -1396342996:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 151)) ? 0 : -1;
                break;
            case -985760068:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 0)) ? 6 : -1;
                break;
            case 108417:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 82)) ? 3 : -1;
                break;
            case 112202875:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 1)) ? 8 : -1;
                break;
            case 115328330:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 185)) ? 1 : -1;
                break;
            case 433879839:
                // A name with this hash that differs from the expected one resets index to -1, so
                // a hash collision is not routed.
                if (!action.equals(StringDecoder2.decrypt2(new byte[]{}, 217))) {
                    index = -1;
                }
                break;
            default:
                index = -1;
                break;
        }
        // Indexes 2 to 5 all go to nativeAdLoader; the action must be non-null since getAction's
        // result is hashed directly.
        switch (index) {
            case 0:
                bannerAdController.onPageAction(aPayload);
                break;
            case 1:
                nativeAdViewHelper.onPageAction(aPayload);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                nativeAdLoader.onPageAction(aPayload);
                break;
            case 6:
                interstitialManager.onPageAction(aPayload);
                break;
            case 7:
                interstitialVideoManager.onPageAction(aPayload);
                break;
            case 8:
                rewardVideoHelper.onPageAction(aPayload);
                break;
            default:
                break;
        }
    }

    /**
     * 动作分发，部分动作先上报事件再交给对应模块处理
     *
     * @param aPayload
     */
    public void dispatchReportedAction(final AdController aPayload) {
        String action = aPayload.getAction();
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 191), StringDecoder2.decrypt2(new byte[]{}, 85) + action + StringDecoder2.decrypt2(new byte[]{}, 141) + aPayload.getPayload());
        int index;
        switch (action.hashCode()) {
            case -1396342996:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 91)) ? 0 : -1;
                break;
            case -985760068:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 110)) ? 1 : -1;
                break;
            case 112202875:
                index = action.equals(StringDecoder.decrypt(new byte[]{}, 230)) ? 3 : -1;
                break;
            case 433879839:
                index = action.equals(StringDecoder2.decrypt2(new byte[]{}, 217)) ? 2 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Cases 1 and 2 send an event to EventReporter with the application context before handing
        // the payload on; cases 0 and 3 go straight to their helper with no report.
        switch (index) {
            case 0:
                bannerAdController.onReportedAction(aPayload);
                break;
            case 1:
                EventReporter.report(AppContext.instance().getApplication(),
                        StringDecoder2.decrypt2(new byte[]{}, 159), aPayload);
                interstitialManager.onReportedAction(aPayload);
                break;
            case 2:
                EventReporter.report(AppContext.instance().getApplication(),
                        StringDecoder.decrypt(new byte[]{}, 183), aPayload);
                interstitialVideoManager.onReportedAction(aPayload);
                break;
            case 3:
                rewardVideoHelper.onReportedAction(aPayload);
                break;
            default:
                break;
        }
    }

    /**
     * Starts SDK init with the app id from configStore and replays queued requests when init
     * succeeds.
     */
    public void initialize(ConfigStore configStore) {
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 92), StringDecoder.decrypt(new byte[]{}, 233));

        // The application object comes from AdOverlayManager, not from the configStore argument.
        AdInitializer.getInstance().requestInit(configStore.getAppId(), AdOverlayManager.instance().getApplication(), new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 31), StringDecoder2.decrypt2(new byte[]{}, 24));
                // Each stored request goes through dispatchAction again, so it is routed by its
                // action name and passes the init check again; null entries are skipped.
                if (pendingRequests.size() > 0) {
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (pendingRequests.valueAt(i) != null) {
                            AppEventRouter.this.dispatchAction(pendingRequests.valueAt(i));
                        }
                    }
                    // Cleared once, after the loop, so the indexes used by valueAt stay valid
                    // while iterating.
                    pendingRequests.clear();
                }
            }
        });
    }

    /**
     * 统一外部广告请求入口
     *
     * @param eventType
     * @param adId
     * @param adPosId
     * @param sceneId
     */
    public void requestAd(final String eventType, final String adId, final String adPosId, final String sceneId) {
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 239), StringDecoder2.decrypt2(new byte[]{}, 125));
        // Packs the four arguments plus one fixed fifth entry into the parameter map that the new
        // AdController is built from.
        HashMap<String, String> param = new HashMap<>();
        param.put(StringDecoder.decrypt(new byte[]{}, 199), eventType);
        param.put(StringDecoder2.decrypt2(new byte[]{}, 59), adId);
        param.put(StringDecoder2.decrypt2(new byte[]{}, 69), adPosId);
        param.put(StringDecoder2.decrypt2(new byte[]{}, 36), sceneId);
        param.put(StringDecoder2.decrypt2(new byte[]{}, 136), StringDecoder.decrypt(new byte[]{}, 35));
        final AdController controller = new AdController(param);
        // Init here uses adId as its id rather than a configured app id; the request skips
        // dispatchAction, so it is neither routed by action name nor queued in pendingRequests.
        AdInitializer.getInstance().requestInit(adId, AdOverlayManager.instance().getApplication(), new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 31), StringDecoder.decrypt(new byte[]{}, 49));
                // sceneId is compared only inside the callback, so it must be non-null; a match
                // shows a splash with no destination, and any other value goes to nativeAdLoader.
                if (sceneId.equals(StringDecoder.decrypt(new byte[]{}, 77))) {
                    splashAdHolder.show(controller, null);
                } else {
                    nativeAdLoader.onAction(controller);
                }
            }
        });
    }

    /**
     * 初始化完成后按页面类型展示广告
     *
     * @param pageType
     * @param aPayload
     */
    public void showAfterInit(final AdController aPayload, final String pageType) {
        // Same pattern as requestAd but with a caller-built payload: init is requested with the
        // payload's ad id, then the payload is shown once init succeeds.
        AdInitializer.getInstance().requestInit(aPayload.getAdId(), AdOverlayManager.instance().getApplication(), new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 170), StringDecoder.decrypt(new byte[]{}, 183));
                // pageType must be non-null; the one matching value picks the splash helper with a
                // null destination, and every other value goes to nativeAdLoader.
                if (pageType.equals(StringDecoder2.decrypt2(new byte[]{}, 199))) {
                    splashAdHolder.show(aPayload, null);
                } else {
                    nativeAdLoader.onAction(aPayload);
                }
            }
        });
    }

    /**
     * 释放各广告模块
     */
    public void release() {
        // Only these three helpers are released; the native loader, native view, banner and
        // interstitial helpers and the pending queue are left unchanged.
        rewardVideoHelper.release();
        interstitialVideoManager.release();
        splashAdHolder.release();
    }
}
