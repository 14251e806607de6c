/*
 * Sends app lifecycle, level, payment, profile and custom event calls to a list of AnalyticsBase
 * plugin objects. The plugins are found at startup by reading class names from XML assets and
 * creating each class by reflection. applicationAttachBaseContext is the only path that fills the
 * plugin list, so any dispatch made before it reaches no plugin. Many calls also send an event to
 * KeyBehaviorTracker through recordBehavior, which checks once whether that tracker can be
 * obtained and remembers the answer. The one-string event overload turns events with a certain
 * prefix into a map of launch-time parameters before dispatch.
 */
package com.solteFen.Ooo.analytics;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.sdk.behavior.KeyBehaviorTracker;
import app.singleton.SingletonBase;
import app.asset.loader.AssetLoader;
import app.asset.loader.LaunchTimer;
import app.asset.loader.MmkvStore;
import app.util.strings.ConfigManager;
import app.analytics.service.AnalyticsBase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonBase {

    /**
     * Filled only by registerPlugin, and every dispatch loop calls plugins in the order they were
     * added here. Nothing removes entries, so each further loadPlugins run appends new instances.
     */
    private final List<AnalyticsBase> plugins = new ArrayList<>();
    // -1: not checked yet, 0: behavior tracker unavailable, 1: available
    private int keyBehaviorState = -1;
    /**
     * Makes init run its plugin setup and launch events at most once for this instance.
     */
    private boolean initialized = false;

    // Reads plugin class names from the XML files of an asset directory and registers each once.
    private void loadPlugins(Context context) {
        // This local list hides the plugins field and holds class names, not instances. Names are
        // deduplicated by string equality, so two XML files naming the same class lead to a single
        // registration.
        List<String> plugins = new ArrayList<String>();
        try {
            // The directory name is decoded and then passed through the current ConfigManager
            // before the assets are read.
            List<String> xmlStringList = AssetLoader.loadDirectory(context,
                    ConfigManager.current().encryptText(StringDecoder.decode(new byte[]{}, 214))
            );
            // With no XML files, the method returns here and the plugin list stays empty.
            if (xmlStringList == null || xmlStringList.size() == 0) {
                return;
            }
            for (String s : xmlStringList) {
                // Each file's text is turned into bytes with the platform default charset and
                // parsed by a new DocumentBuilder.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(s.getBytes()));
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // Only the first matching element in each file is used; later matches in the
                    // same file are ignored.
                    Element plugin = (Element) root.getElementsByTagName(StringDecoder2.decrypt2(new byte[]{}, 248)).item(0);
                    if (plugin != null) {
                        if (plugins.contains(plugin.getTextContent())) {
                            continue;
                        }
                        plugins.add(plugin.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // A failure in one file ends the loop, but names gathered from earlier files are still
            // registered below, because that loop sits outside the try.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String plugin : plugins) {
            this.registerPlugin(plugin, context);
        }
    }

    /**
     * Loads the class through this manager's own class loader and creates it with its no-argument
     * constructor, but only when it is an AnalyticsBase subtype. A class that is missing, not a
     * subtype, or fails to construct is skipped without any trace.
     */
    private void registerPlugin(String className, Context context) {
        if (className == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsBase> base = AnalyticsBase.class;
            Class<?> pluginClass = classLoader.loadClass(className);
            if (base.isAssignableFrom(pluginClass)) {
                AnalyticsBase plugin = (AnalyticsBase) pluginClass.newInstance();
                this.plugins.add(plugin);
            }
        } catch (Exception ignored) {
        }
    }

    public static AnalyticsManager getInstance() {
        return SingletonBase.getInstance(AnalyticsManager.class);
    }

    /**
     * The state is set to 0 before the probe. If KeyBehaviorTracker.getInstance throws anything,
     * including an Error, the state stays 0 and later calls skip the tracker without trying again.
     * After a successful probe, each call fetches the tracker again. attach may be null.
     */
    public void recordBehavior(String event, HashMap<String, String> attach) {
        if (keyBehaviorState == -1) {
            keyBehaviorState = 0;
            try {
                KeyBehaviorTracker.getInstance();
                keyBehaviorState = 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (keyBehaviorState == 1) {
            KeyBehaviorTracker.getInstance().keyBehaviorEvent(event, attach);
        }
    }

    /**
     * Each activity callback goes to the plugins in registration order. An exception from one
     * plugin reaches the caller, and the remaining plugins miss that call.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // This is the only place plugins are loaded, so it must run before every other dispatch
        // method. Plugins then receive this callback right away.
        loadPlugins(application);
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int source) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.bonus(amount, source);
        }
    }

    public void bonus(String itemId, int itemNumber, double priceInVirtualCurrency, int source) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.bonus(itemId, itemNumber, priceInVirtualCurrency, source);
        }
    }

    public void buy(String item, int amount, double price) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.buy(item, amount, price);
        }
    }

    /**
     * The catch surrounds the whole loop. A plugin that throws stops the call for the plugins
     * after it, but the error does not reach the caller.
     */
    public void crashUpload(String fileName, HashMap<String, Object> params) {
        try {
            for (AnalyticsBase analyticsBase : plugins) {
                analyticsBase.crashUpload(fileName, params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A non-empty event that starts with the fixed prefix is sent through the map overload instead
     * of the plain path. For example, at 55 seconds the map holds "40" under one key plus a fixed
     * flag entry, and "55" under another key. At 12 seconds it holds "12" under a third key and
     * "12" under that same other key.
     */
    public void event(Context context, String event) {
        if (!TextUtils.isEmpty(event) && event.startsWith(StringDecoder.decode(new byte[]{}, 154))) {
            HashMap<String, String> map = new HashMap<>();
            int seconds = LaunchTimer.shared().getSecondsSinceStart();
            if (seconds > 40) {
                String s = "" + 40;
                map.put(StringDecoder2.decrypt2(new byte[]{}, 167), s);
                map.put(StringDecoder2.decrypt2(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 12));
            } else {
                String s = "" + seconds;
                map.put(StringDecoder2.decrypt2(new byte[]{}, 226), s);
            }
            // The actual elapsed seconds are stored whether or not they pass 40.
            String s = "" + seconds;
            map.put(StringDecoder.decode(new byte[]{}, 20), s);
            this.event(context, event, map);
            return;
        }
        // Other events reach plugins with no parameters and reach the tracker with a null attach
        // map.
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.event(context, event);
        }
        this.recordBehavior(event, null);
    }

    public void event(Context context, String event, String eventParam) {
        // A null parameter falls back to the one-string overload, so the prefix rewrite can still
        // apply. Otherwise the tracker gets a one-entry map keyed by the event name itself.
        if (eventParam == null) {
            this.event(context, event);
        } else {
            for (AnalyticsBase analyticsBase : plugins) {
                analyticsBase.event(context, event, eventParam);
            }
            HashMap<String, String> map = new HashMap<>(1);
            map.put(event, eventParam);
            this.recordBehavior(event, map);
        }
    }

    public void event(Context context, String event, HashMap<String, String> params) {
        try {
            // A null params map makes this copy throw NullPointerException, which is caught below,
            // so nothing is dispatched. Each plugin and the tracker get separate copies, so
            // changes one plugin makes are not seen by the next.
            HashMap<String, String> directParams = new HashMap<>(params);
            for (AnalyticsBase analyticsBase : plugins) {
                analyticsBase.event(context, event, new HashMap<>(directParams));
            }
            this.recordBehavior(event, new HashMap<>(directParams));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The same params map goes to every plugin unchanged, and no tracker event is recorded.
     */
    public void eventValue(Context context, String event, HashMap<String, String> params, int value) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.eventValue(context, event, params, value);
        }
    }

    public void failLevel(String level, String reason) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.failLevel(level, reason);
        }
        // The tracker event name is a fixed prefix followed by level. A null level adds the text
        // "null" through string concatenation. finishLevel, startLevel and setPlayerLevel follow
        // the same pattern.
        this.recordBehavior(StringDecoder2.decrypt2(new byte[]{}, 92) + level, null);
    }

    public void finishLevel(String level, String result) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.finishLevel(level, result);
        }
        this.recordBehavior(StringDecoder.decode(new byte[]{}, 177) + level, null);
    }

    public void init(Context context) {
        // Only plugins registered by this point receive init; plugins loaded later never get it.
        if (!initialized) {
            initialized = true;
            for (AnalyticsBase analyticsBase : plugins) {
                analyticsBase.init(context);
            }
            // When the stored value is absent or 0, a value of 1 is written and one extra event is
            // sent. A second event is then sent on every first call to init. Both events go
            // through the one-string overload, so the prefix rewrite can apply to them.
            int isFirst = MmkvStore.getInt(StringDecoder2.decrypt2(new byte[]{}, 205), 0);
            if (isFirst == 0) {
                MmkvStore.putInt(StringDecoder2.decrypt2(new byte[]{}, 111), 1);
                this.event(context, StringDecoder2.decrypt2(new byte[]{}, 65));
            }
            this.event(context, StringDecoder2.decrypt2(new byte[]{}, 232));
        }
    }

    public void limitedEvent(Context context, String event, HashMap<String, String> params) {
        // The caller's map is changed in place. Four device entries are added, replacing any
        // entries that already use those keys, and the same map object goes to every plugin. No
        // tracker event is recorded.
        if (params == null) {
            params = new HashMap<>();
        }
        String wifi = DeviceInfo.getWifiSsid();
        // The Wi-Fi value is stored exactly as returned, so it can be null. The other three values
        // are concatenated with an empty string, which turns a null into the text "null".
        params.put(StringDecoder2.decrypt2(new byte[]{}, 88), wifi);
        String voice = "" + DeviceInfo.getMusicVolume();
        params.put(StringDecoder2.decrypt2(new byte[]{}, 255), voice);
        String charge = "" + DeviceInfo.getChargePlugged();
        params.put(StringDecoder.decode(new byte[]{}, 218), charge);
        String battery = "" + DeviceInfo.getBatteryLevel();
        params.put(StringDecoder2.decrypt2(new byte[]{}, 19), battery);
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.event(context, event, params);
        }
    }

    public void onPageEnd(String fragment) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.onPageEnd(fragment);
        }
    }

    public void onPageStart(String fragment) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.onPageStart(fragment);
        }
    }

    /**
     * Payment overloads only forward their arguments; they record nothing for the tracker.
     */
    public void pay(double cash, double gold, int source) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.pay(cash, gold, source);
        }
    }

    public void pay(double cash, String currency, int amount, double cashAmount, int payType) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.pay(cash, currency, amount, cashAmount, payType);
        }
    }

    public void profileSignIn(String userId) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.profileSignIn(userId);
        }
    }

    public void profileSignIn(String loginType, String userId) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.profileSignIn(loginType, userId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.profileSignOff();
        }
    }

    /**
     * Works like crashUpload: the first plugin that throws stops delivery to later plugins, and
     * the error is only printed.
     */
    public void realTimeUpload(String fileName, HashMap<String, Object> params) {
        try {
            for (AnalyticsBase analyticsBase : plugins) {
                analyticsBase.realTimeUpload(fileName, params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.setAccountId(accountId);
        }
    }

    /**
     * The URL list object is shared by all plugins rather than copied.
     */
    public void setFirstLaunchEvent(Context context, List<String> webViewUrls) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.setFirstLaunchEvent(context, webViewUrls);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.setPlayerLevel(level);
        }
        // For example, level 7 gives a tracker event made of the fixed prefix followed by "7".
        this.recordBehavior(StringDecoder.decode(new byte[]{}, 168) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.startLevel(level);
        }
        this.recordBehavior(StringDecoder2.decrypt2(new byte[]{}, 120) + level, null);
    }

    /**
     * Every plugin gets the same map object, so changes one plugin makes are visible to the
     * plugins after it.
     */
    public void trackCommonParameter(Map<String, Object> params) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(String key) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.trackCustomParameter(key);
        }
    }

    /**
     * A plain forwarder like buy, with no tracker event.
     */
    public void use(String item, int amount, double price) {
        for (AnalyticsBase analyticsBase : plugins) {
            analyticsBase.use(item, amount, price);
        }
    }
}
