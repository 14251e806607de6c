/*
 * Declares a contract of abstract methods with no bodies or constants, so all behavior belongs to
 * an implementing class. The methods are string getters and setters keyed by name, boolean and int
 * status queries, report and log calls with long positional argument lists, start, stop, pause and
 * resume calls for sessions, tracking, uploads, queues, polling and sync, and six callbacks taking
 * a LifecycleOwner. Listener objects of the AdCallbacks nested types go to fetchWith, setCallback,
 * setDetailListener, requestData and setNotifier, and an observer goes to setObserver. The
 * interface itself sets no shared state and no order of calls.
 */
package app.ads.model;

import ads.manager.AdController;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no default methods, so every implementer must define each declared method, and a method
 * added here breaks existing implementations until they add it too.
 */
public interface StatsTracker {
    String getValue(String key);

    void setOption(String name, String value);

    String getCountry();

    void prepareBuild();

    void pauseSession();

    void setStore(String store);

    String getDeviceToken(String key);

    String getModel();

    /**
     * Takes duration as a float while recordLatency takes a double, so a caller holding a double
     * must cast explicitly here and loses precision.
     */
    void logEvent(int type, String tag, String name, float duration, int attempt);

    void refreshConfig();

    void recordLatency(double duration, int code);

    String getBuildType();

    void setChannel(String channel);

    int getPriority();

    String getName(int index);

    void recordValue(String tag, int type, double value, int count);

    void startSession();

    /**
     * AdCallbacks appears without an import, so it must resolve within the app.ads.model package;
     * moving this interface to another package would need that import added.
     */
    void setObserver(AdCallbacks.AdObserver observer);

    void putTag(String key, String value);

    /**
     * Thirteen positional arguments, with size, count, attempt and wait all int and tag through
     * cause all String, so swapping two of them still compiles. Shares its first nine parameter
     * types with reportFull but puts an extras HashMap before header, body and footer, where
     * reportFull puts a details string after them.
     */
    void reportDetails(int level, String tag, String version, String message, String cause, int size, int count,
            int attempt, int wait, HashMap<String, String> extras, String header, String body, String footer);

    void reportScore(String tag, String reason, float score);

    boolean isOnline();

    void recordCounters(String tag, int impressions, int clicks, int errors, int timeouts, int retries);

    String getReferrer();

    void putExtra(String key, String value);

    void reloadAll();

    boolean hasPermission();

    void clearPending();

    void sendPending();

    boolean hasKey(String key);

    void recordBalance(String tag, int quantity, double value);

    void clearUser();

    void setRegion(String region);

    void pauseTimer();

    void clearConfig();

    String getTag(int index);

    /**
     * Returns void, so any result of this call can reach the caller only through the
     * ResultListener argument.
     */
    void fetchWith(String url, String token, AdCallbacks.ResultListener listener);

    boolean isBlocked(String host);

    void logDevice(String model, String brand, String product, String device);

    void setUserId(String userId);

    void setReferrer(String referrer);

    void startUpload();

    void setHashEnabled(boolean enabled);

    String getLocale();

    String getAgent();

    void setMode(int mode);

    void setInstallId(String id);

    String getPath();

    void setMapping(String from, String to, String key);

    void stopTimer();

    void setLevel(int level);

    /**
     * Takes raw Map elements and returns Object, so the compiler cannot check the maps' key and
     * value types and callers must cast the result themselves.
     */
    Object queryList(String name, List<Map> items);

    void setCampaign(String campaign);

    String getToken();

    /**
     * Nine arguments, seven of them Strings, so a misplaced string of matching type is not caught
     * by the compiler.
     */
    void reportItem(String tag, int type, String name, String message, int count, String header, String body,
            String footer, String details);

    void setTag(String tag);

    void setBuildType(String type);

    String getOsVersion();

    void stopAll();

    void setBaseUrl(String base);

    boolean isDebug();

    void recordScreen(int width, int height, int density, String name);

    void reportPerformance(String tag, int attempt, float duration);

    void markLaunch();

    String getLocalized(String key);

    /**
     * Requires a HashMap rather than any Map, as do setProperties, setHeaders, setConfig and
     * setTaggedMap, so a caller holding another Map implementation must copy it into a HashMap
     * first.
     */
    void setParams(HashMap<String, String> params);

    void setImsi(String imsi);

    String getAppId();

    void setUploadUrl(String url);

    void restart();

    void dispose();

    void setSize(int width, int height);

    /**
     * Nothing here enforces pairing among beginBatch, commitBatch, rollbackBatch and cancelBatch;
     * the implementation decides what a commit or rollback without a prior begin does.
     */
    void beginBatch();

    /**
     * The only member that uses the imported AdController type.
     */
    boolean isSupported(AdController controller);

    void logError(String message, int code, int line, String method);

    void logAction(String action, HashMap<String, String> params, int count);

    /**
     * Price is an int here, unlike the double amount and price of recordPayment, so a fractional
     * amount must be converted by the caller before this call.
     */
    void logPurchase(String product, int quantity, int price, String currency);

    /**
     * Declares no IOException, so an implementation cannot throw that checked exception and must
     * handle any read failure inside.
     */
    String readStream(BufferedInputStream stream);

    long getTimestamp();

    void setScreen(String screen);

    void flushAll();

    boolean isReady();

    /**
     * Pairs an int id with a listener, as do setDetailListener and requestData; the interface does
     * not say whether a later call with the same id replaces an earlier listener.
     */
    void setCallback(int id, AdCallbacks.ResultListener callback);

    /**
     * Shares its first five parameters, type, tag, x, y and count, with reportEvent, which takes
     * an extras map before header and body instead of a trailing footer.
     */
    void reportClick(int type, String tag, int x, int y, int count, String header, String body, String footer);

    String getSetting(String key);

    void setCookie(String name, String value);

    /**
     * Twelve positional arguments that interleave Strings and ints, with quantity, price, attempt
     * and flags all int, so their order must be followed exactly.
     */
    void reportOrder(String orderId, int status, String product, int quantity, String currency, int price,
            String channel, String region, int attempt, String header, String body, int flags);

    void setQueueSize(int size);

    void setRange(int min, int max, String unit);

    void setBrand(String brand);

    void setGrid(int rows, int cols);

    void setWeight(String key, String name, float weight);

    void setTimeout(int seconds);

    String getEndpoint();

    String getProxy();

    void clearKeyValues();

    void clearAllTags();

    void setAutoMode(boolean auto);

    String getRouteValue(String key);

    void setParam(String name, String value);

    String getBase();

    void logUsage(String header, String footer, String details, String extra);

    void reset();

    void stopUpload();

    void commitBatch();

    int getStatus();

    void setHost(String host);

    void syncNow();

    int getLevel();

    void setTitle(String title);

    void markDone();

    void setPayload(String payload);

    boolean isKnown(String key);

    void resolveRoute();

    void setPackage(String packageName);

    String getSubString(int start, int end);

    void setNameAndValue(String name, String value);

    void rollbackBatch();

    boolean isEnabled();

    /**
     * Nine arguments with the ints type, count and attempt placed among six Strings, so a
     * misplaced argument of matching type compiles silently.
     */
    void logFull(int type, int count, String name, String message, int attempt, String cause, String header,
            String body, String details);

    void setCodeName(String codeName, int version, String platform);

    void setProperties(HashMap<String, String> properties);

    void setWindow(int width, int height);

    String getMeta();

    void cancelBatch();

    void recordTiming(String tag, int count, float duration);

    void clearEvents();

    boolean isForeground();

    void setRatio(String name, float ratio);

    /**
     * The only member that takes AdCallbacks.StateListener; the other callback members use
     * ResultListener or AdObserver.
     */
    void setNotifier(AdCallbacks.StateListener notifier);

    String getUserAgent();

    void setDetailPair(String key, String value);

    void pauseAll();

    void setNetwork(String network);

    void resumeSession();

    int getErrorCount();

    void logRetry(int attempt, int delay, int count, String reason);

    void setTagFilter(String filter);

    String getTitle();

    boolean isLoaded();

    void setPriority(int priority);

    String getDisplayName(String key);

    int getPendingCount();

    void setLabel(int index, String label);

    int getErrorCode();

    void setUserAgent(String userAgent);

    void setCount(int count);

    void setFlag(boolean enabled, String tag);

    void startQueue();

    void clearTags();

    void setTagValue(String value);

    boolean hasEntry(String name, int index);

    String getBatchId();

    void d(String tag, String message);

    String getAppName();

    String getChannel();

    String getImsi();

    String getOaid();

    String getSignature();

    /**
     * Declares the checked exceptions IllegalAccessException and InvocationTargetException, so
     * every caller must catch or rethrow them; getDetail carries the same clause.
     */
    boolean isAvailable() throws IllegalAccessException, InvocationTargetException;

    String getNetworkType();

    /**
     * The only member that takes an Android Context; the interface does not say whether it must
     * run before the others.
     */
    void init(Context context);

    void reportBatch(HashMap<String, String> map, String tag, int width, String header, int duration);

    void setIp(String ip);

    void setQueueName(String name);

    void setScreenName(String screen);

    void setAttribute(String key, String value);

    void setAppId(String appId, String key);

    String getSessionId();

    void flush();

    String getBatchName();

    void setDomain(String domain);

    String getHash();

    void setVersion(String version, String code);

    void setVendor(String vendor);

    void reportFull(int code, String tag, String version, String message, String cause, int size, int count,
            int attempt, int wait, String header, String body, String footer, String details);

    void setDeviceId(String deviceId);

    void logGrid(String tag, int width, int height, int density, int size);

    void setBounds(int min, int max);

    void setAlias(String alias);

    void setLocation(String country, String region, String city);

    boolean isRunning();

    void setCarrier(String carrier);

    void setFlagged(boolean flagged, String reason);

    int getRetryLimit();

    String getStore();

    void setEndpoint(String endpoint);

    void flushBuffer();

    String formatPair(String key, String value);

    int indexOf(String text);

    void setOrigin(String origin);

    void setSource(String name, int version, String platform);

    void logDeviceInfo(String platform, String version, String model, String device);

    void setCampaignSource(String campaign, String medium);

    void startTracking();

    void setLocaleName(String language, String country);

    String getVersion();

    void setEnabled(boolean enabled);

    String getFormattedText(int id, String format);

    /**
     * Takes two int durations, at positions one and five with count, header and footer between
     * them, so the compiler cannot catch them being swapped.
     */
    void reportSession(int duration, int count, String header, String footer, int duration2, String body,
            String details, String device);

    String getRegion();

    void setServer(String server);

    boolean hasNetwork(String network);

    int getRetryCount();

    void setNetworkCode(String name, int code);

    void setDebugTag(String tag);

    void reportView(String tag, int type, String name, String message, int count, String header, String body,
            String footer);

    void setAccessToken(String token);

    int getCount();

    String getSdkVersion();

    boolean isInitialized();

    boolean isCodeEnabled(int code);

    void setConfig(String key, HashMap<String, String> config);

    void closeAll();

    int getQueueLength();

    /**
     * Amount and price are both double and quantity and status both int, placed alternately, so
     * the positional order must be kept exactly.
     */
    void recordPayment(double amount, String currency, int quantity, double price, int status);

    boolean has(String key);

    void logAmount(String tag, int quantity, double value);

    void setTimestamp(long timestamp);

    void setSignature(String signature);

    void putHeader(String name, String value);

    void setSlot(int slot, String name, int index);

    int lookupCode(String key);

    void setTagLevel(int level, String tagName);

    void setDownloadUrl(String url);

    void reportDenied(String name, String username, String message, String code);

    void reportEvent(int type, String tag, int x, int y, int count, HashMap<String, String> extras, String header,
            String body);

    void resetIdentity();

    String getFormatted(String format);

    boolean isAllowed(String key);

    void setRatioPair(int width, int height);

    void logSize(String tag, int width, int height, int density);

    void setDetailLevel(int level);

    void setDefaultLocale(String language);

    void stopQueue();

    void resetCounters();

    void reportLaunch(int count);

    void setSessionId(String sessionId);

    int getBatchSize();

    void setNamedPair(String name, String value);

    void flushTags();

    /**
     * Matches the six callback signatures of androidx DefaultLifecycleObserver, but this interface
     * does not extend it, so these methods run only if the implementing class also implements that
     * interface and is registered, or if a caller invokes them directly.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void pauseTags();

    void setDelayedFlag(boolean enabled, long delay);

    String getPair(String key, String defaultValue);

    void logMessage(String tag, String message);

    void resumeTags();

    void setOid(String oid);

    void setGeoKey(String key);

    void stopDetail();

    void reportAll(String tag, String version, String message, String cause, String details);

    void recordMetric(String tag, int level, float value);

    void stopTracking();

    void resumeUpload();

    String getCountryCode();

    void setRegionCode(String regionCode);

    void clearCache();

    void setCurrency(String currency);

    void setOptionFlag(String name, String key, boolean value);

    void reportError(String tag, String version, String message, String cause, String details, int code);

    void setLanguage(String language);

    void setHeaders(HashMap<String, String> headers);

    void setInterceptEnabled(boolean enabled);

    void clearOrigin();

    void setDeviceName(String name);

    void setStoreName(String store);

    String getUserId();

    void setMarket(String market);

    void setChannelId(String id);

    void setDetailListener(int id, AdCallbacks.ResultListener listener);

    void beginSync();

    String getDeviceId();

    HashMap<String, String> getProperties();

    void setScaleLevel(int level, float scale);

    void setAdUnit(String unit);

    boolean isConfigReady();

    void stopSync();

    void setEnvironment(String name, String value);

    void logLayout(String tag, int x, int y, int size);

    void clearSession();

    void setUnitId(String id);

    void setPlacement(String placement);

    void setScene(String scene);

    void setTaggedMap(int id, HashMap<String, String> tags);

    void startPolling();

    void setPlatform(String platform);

    boolean isPaused();

    void setMessage(int code, String message);

    void setAccount(String account);

    void stopPolling();

    void setMargins(int horizontal, int vertical);

    void resumeAll();

    void clearQueue();

    /**
     * Nine positional arguments; size and count follow header here, whereas in reportDetails they
     * follow cause, so arguments copied between the two calls must be reordered.
     */
    void reportInstall(String tag, String version, int code, String message, String cause, String header, int size,
            int count, String details);

    void setRetryLimit(int limit);

    String getDetail() throws IllegalAccessException, InvocationTargetException;

    void setUserProperty(String key, String value);

    String getSource(String url);

    void requestData(int id, AdCallbacks.ResultListener listener);

    void pauseTracking();

    void recordLocation(double latitude, double longitude, int accuracy);

    void resumeTracking();

    void setSubtitle(String subtitle);

    /**
     * Stands beside dispose, reset, restart, stopAll and closeAll with no declared order between
     * them; which of these ends use of an implementation is not fixed by this interface.
     */
    void finish();
}
