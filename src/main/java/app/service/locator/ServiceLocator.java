/*
 * Holds one shared reference to each SDK service, fetched by class from SdkManager.instance when
 * ServiceLocator is first initialized, so callers read ServiceLocator fields instead of querying
 * the registry themselves. Fields initialize top to bottom in declaration order during class
 * initialization, which the first access to any field triggers. Because each value is captured
 * once, a service registered or replaced in SdkManager later is not seen here unless the public
 * field is reassigned. The one exception is listeners, which is built directly rather than looked
 * up.
 */
package app.service.locator;

import app.sdk.core.common.locator.services.AdCache;
import app.sdk.core.common.locator.services.AdConfig;
import app.service.locator.ad.AdLoader;
import app.service.locator.ad.AdService;
import app.sdk.core.common.locator.services.AdLoaderBase;
import app.service.locator.strategy.AdStrategy;
import app.service.locator.AdTimer;
import app.sdk.core.common.locator.services.AdTypeRegistry;
import app.sdk.core.common.locator.services.ApiClient;
import app.service.locator.api.AnalyticsService;
import app.sdk.core.common.locator.services.AppState;
import app.sdk.core.common.locator.services.BillingClient;
import app.sdk.core.common.locator.services.CacheManager;
import app.sdk.core.common.locator.services.ConfigService;
import app.sdk.core.common.locator.services.ConnectivityMonitor;
import app.sdk.core.common.locator.services.CrashReporter;
import app.sdk.core.common.locator.services.DeviceClock;
import app.sdk.core.common.locator.services.DeviceInfo;
import app.sdk.core.common.locator.services.EventLogger;
import app.sdk.core.common.locator.services.FeatureFlags;
import app.sdk.core.common.locator.services.ImageLoader;
import app.service.locator.ad.LifecycleService;
import app.sdk.core.common.locator.services.LifecycleCallbacks2;
import app.service.locator.ad.ModuleService;
import app.sdk.core.common.locator.services.NotificationManager;
import app.sdk.core.common.locator.services.PermissionChecker;
import app.sdk.core.common.locator.services.PrivacyConsent;
import app.sdk.core.common.locator.services.RewardManager;
import app.sdk.core.common.locator.services.SessionTracker;
import app.sdk.core.common.locator.services.SettingsStore;
import app.sdk.core.common.locator.services.ThrottleController;
import app.sdk.core.common.locator.services.UserSession;
import app.service.locator.counter.CounterService;

/**
 * SdkManager.instance must already be set before this class is touched; if it is null, the first
 * getService call throws, class initialization fails with ExceptionInInitializerError, and every
 * later use of ServiceLocator throws NoClassDefFoundError.
 */
public class ServiceLocator {

    /**
     * Each getService call receives the Class object as its key, and whatever it returns,
     * including null, is stored as is.
     */
    public static AdLoaderBase adLoaderBase = SdkManager.instance.getService(AdLoaderBase.class);
    public static AdCache adCache = SdkManager.instance.getService(AdCache.class);
    public static PrivacyConsent privacyConsent = SdkManager.instance.getService(PrivacyConsent.class);
    public static AdTimer adTimer = SdkManager.instance.getService(AdTimer.class);
    public static ModuleService moduleService = SdkManager.instance.getService(ModuleService.class);
    public static AdTypeRegistry adTypeRegistry = SdkManager.instance.getService(AdTypeRegistry.class);
    public static NotificationManager notificationManager = SdkManager.instance.getService(NotificationManager.class);
    public static DeviceClock deviceClock = SdkManager.instance.getService(DeviceClock.class);
    public static SettingsStore settingsStore = SdkManager.instance.getService(SettingsStore.class);
    public static ConnectivityMonitor connectivityMonitor = SdkManager.instance.getService(ConnectivityMonitor.class);
    public static AppState appState = SdkManager.instance.getService(AppState.class);
    public static FeatureFlags featureFlags = SdkManager.instance.getService(FeatureFlags.class);
    public static CacheManager cacheManager = SdkManager.instance.getService(CacheManager.class);
    /**
     * This AdLoader comes from app.service.locator.ad and is a different type from AdLoaderBase
     * above, so the two fields are separate lookups.
     */
    public static AdLoader adLoader = SdkManager.instance.getService(AdLoader.class);
    public static RewardManager rewardManager = SdkManager.instance.getService(RewardManager.class);
    public static UserSession userSession = SdkManager.instance.getService(UserSession.class);
    public static DeviceInfo deviceInfo = SdkManager.instance.getService(DeviceInfo.class);
    public static CrashReporter crashReporter = SdkManager.instance.getService(CrashReporter.class);
    public static ConfigService configService = SdkManager.instance.getService(ConfigService.class);
    public static ApiClient apiClient = SdkManager.instance.getService(ApiClient.class);
    public static SessionTracker sessionTracker = SdkManager.instance.getService(SessionTracker.class);
    public static BillingClient billingClient = SdkManager.instance.getService(BillingClient.class);
    public static AdStrategy adStrategy = SdkManager.instance.getService(AdStrategy.class);
    public static PermissionChecker permissionChecker = SdkManager.instance.getService(PermissionChecker.class);
    public static ThrottleController throttleController = SdkManager.instance.getService(ThrottleController.class);
    public static AdConfig adConfig = SdkManager.instance.getService(AdConfig.class);
    public static EventLogger eventLogger = SdkManager.instance.getService(EventLogger.class);
    /**
     * The field named lifecycleCallbacks holds the LifecycleService lookup, while
     * LifecycleCallbacks2 below is a separate type with its own lookup.
     */
    public static LifecycleService lifecycleCallbacks = SdkManager.instance.getService(LifecycleService.class);
    public static LifecycleCallbacks2 lifecycleCallbacks2 = SdkManager.instance.getService(LifecycleCallbacks2.class);

    public static AnalyticsService analyticsService = SdkManager.instance.getService(AnalyticsService.class);

    public static ImageLoader imageLoader = SdkManager.instance.getService(ImageLoader.class);

    /**
     * Created with new rather than obtained from SdkManager, so this instance exists regardless of
     * what the registry holds.
     */
    public static ReadyListeners listeners = new ReadyListeners();

    public static AdRankingHolder adRankingHolder = SdkManager.instance.getService(AdRankingHolder.class);

    public static CounterService counterService = SdkManager.instance.getService(CounterService.class);

    /**
     * Initialized last, so code that reads ServiceLocator.adService on the same thread while an
     * earlier initializer is still running sees null.
     */
    public static AdService adService = SdkManager.instance.getService(AdService.class);
}
