package ads.manager;

import ad.interstitial.video.AppEventRouter;
import app.asset.loader.LogUtil;
import app.overlay.banner.DefaultBannerItem;
import app.request.HttpClientManager;
import app.service.locator.ServiceLocator;
import app.service.locator.api.AnalyticsService;
import sdk.ad.nativead.NativeAdManager;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One ad request: the parameters it came with (key to value), the id the app knows it by
 * (-1 when it has none), and the reports made on it while it is shown.
 */
public class AdController implements AdLoader {
    public static final int FORMAT_DEFAULT = 0;
    public static final String TAG = "AdController";

    public enum AdEvent { SHOW, CLICK, DISMISS, FAILED, CLOSE }

    public enum TrackType { VIEW, SKIP, CLOSE }

    public enum AdType { SPLASH }

    /** Told whether the slot this ad was loaded for is filled by it. */
    public interface AdSlotListener {
        void onSuccess();

        void onFail();
    }

    /** Told when the ad is released, to free what was made for it. */
    public interface ReleaseListener {
        void onRelease();
    }

    public final HashMap<String, String> params;
    public final int id;
    public AdSlotListener slotListener;
    public ReleaseListener releaseListener;

    public AdController(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
        id = parseInt(this.params.get("id"), -1);
        if (id != -1) {
            AdOverlayManager.instance().ads.put(id, this);
        }
    }

    public static int parseInt(String value, int defValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Reports an ad event to the analytics service, for ads known by their ad id alone. */
    public static void reportEvent(String name, AdEvent event, String adId) {
        LogUtil.logInfo(TAG, name + " " + event + " " + adId);
        EventReporter reporter = EventReporter.getInstance();
        reporter.throttle(name);
        if (event == AdEvent.FAILED) {
            reporter.onEvent(name);
        } else {
            reporter.recordEvent(name);
        }
        AnalyticsService analytics = ServiceLocator.analyticsService;
        if (analytics != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("event", event.name());
            map.put("adId", adId);
            analytics.event(AdOverlayManager.instance().getApplication(), name, map);
        }
    }

    /** Calls the ad's tracking url for the given kind of tracking. */
    public static void track(String url, TrackType type, String sessionId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.logInfo(TAG, "track " + type + " " + sessionId + " " + url);
        HttpClientManager.getInstance().getAsync(url, null, null, TAG);
    }

    /** Asks the ad routing for a new ad of the given type for a slot (the type names its scene too). */
    public static void requestAd(String adId, AdType type, String slotId) {
        LogUtil.logInfo(TAG, "request " + type + " " + adId + " " + slotId);
        AppEventRouter.getInstance().requestAd(type.name(), adId, slotId, type.name());
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public String getMeta(String key) {
        return getParam(key);
    }

    public int getIntMeta(String key) {
        return parseInt(params.get(key), 0);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setMeta(String key, String value) {
        putParam(key, value);
    }

    public void putExtra(String key, String value) {
        putParam(key, value);
    }

    public String resolveId(String key) {
        return getParam(key);
    }

    public String getTrackingUrl(String key) {
        return getParam(key);
    }

    // The id, -1 for an ad known by its ad id alone; its callers ask for it under the names below too.
    public int getId() {
        return id;
    }

    public int getPosition() {
        return id;
    }

    public int getRequestId() {
        return id;
    }

    public int getState() {
        return id;
    }

    public int getStatus() {
        return id;
    }

    public String getAdTypeName() {
        return getParam("type");
    }

    public int getAdSubtype() {
        return getIntMeta("subtype");
    }

    public int getMode() {
        return getAdSubtype();
    }

    public int getLayoutType() {
        return getAdSubtype();
    }

    public int getLayoutStyle() {
        return getAdSubtype();
    }

    public String getAction() {
        return getParam("action");
    }

    public String getPayload() {
        return new JSONObject(params).toString();
    }

    public String getAdId() {
        return getParam("adId");
    }

    public String getSlotId() {
        return getParam("slotId");
    }

    public String getAdKey() {
        return getParam("adKey");
    }

    public String getAdName() {
        return getParam("adName");
    }

    public String getLoaderName() {
        return getAdName();
    }

    public String getDispatchType() {
        return getParam("dispatchType");
    }

    public String getSessionId() {
        return getParam("sessionId");
    }

    public boolean isBidding() {
        return Boolean.parseBoolean(params.get("bidding"));
    }

    public boolean isCompact() {
        return Boolean.parseBoolean(params.get("compact"));
    }

    public String getAssetPath() {
        return getParam("position");
    }

    public String getSubtitle() {
        return getParam("layout");
    }

    public String getDisplayMode() {
        return getParam("displayMode");
    }

    public String getScreenType() {
        return getParam("screenType");
    }

    public int getBottomMargin() {
        return getIntMeta("bottomMargin");
    }

    public void report(AdEvent event, String detail) {
        reportEvent(getAction() + detail, event, getAdId());
    }

    public void reportShow() {
        report(AdEvent.SHOW, "");
    }

    public void reportExpose() {
        track(getParam("viewUrl"), TrackType.VIEW, getSessionId());
    }

    public void reportClick() {
        report(AdEvent.CLICK, "");
    }

    public void reportFailed(String code, String message) {
        report(AdEvent.FAILED, code + message);
    }

    public void reportError(String code, String message) {
        reportFailed(code, message);
    }

    public void reportError(String code, String message, String detail, String extra) {
        reportFailed(code, message + detail + extra);
    }

    public void reportFailure(String code, String message, String detail, String extra) {
        reportError(code, message, detail, extra);
    }

    public void onAdError(String code, String message) {
        reportFailed(code, message);
    }

    public void onAdError(String code, String message, String detail, String extra) {
        reportError(code, message, detail, extra);
    }

    /** The ad network's content for this ad is ready: NativeAdManager shows it. */
    public void onAdReady(DefaultBannerItem item) {
        NativeAdManager.getInstance().putNativeData(id, item);
        NativeAdManager.getInstance().dispatchNativeAd(this, null);
    }

    public void trackEvent(String name, String value) {
        AnalyticsService analytics = ServiceLocator.analyticsService;
        if (analytics != null) {
            HashMap<String, String> map = new HashMap<>(params);
            map.put("value", value);
            analytics.event(AdOverlayManager.instance().getApplication(), name, map);
        }
    }

    public void reportEvent(String name, String value) {
        trackEvent(name, value);
    }

    /** The shown ad was dismissed. */
    public void cancel() {
        report(AdEvent.DISMISS, "");
    }

    /** The shown ad was closed. */
    public void complete() {
        report(AdEvent.CLOSE, "");
    }

    public void finish() {
        complete();
        release();
    }

    /** The ad no longer fills its slot. */
    public void reset() {
        slotListener = null;
    }

    public void resetState() {
        reset();
    }

    /** The ad's views are (again) on screen. */
    public void refresh() {
        reportShow();
    }

    public void recycle() {
        release();
    }

    public void release() {
        if (releaseListener != null) {
            ReleaseListener listener = releaseListener;
            releaseListener = null;
            listener.onRelease();
        }
        if (AdOverlayManager.instance().getAdById(id) == this) {
            AdOverlayManager.instance().ads.remove(id);
        }
    }

    public void detachAd(AdController ad) {
        ad.release();
    }
}
