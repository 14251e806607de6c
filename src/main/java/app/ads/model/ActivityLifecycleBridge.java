/*
 * Forwards an Activity's lifecycle callbacks into its own LifecycleRegistry and into
 * ActivityEventHandler, so a host activity can expose an androidx Lifecycle through getLifecycle.
 * Create, resume, pause, new-intent and activity-result calls reach ActivityEventHandler, and
 * create also reports level 4 and applies fullscreen settings. Resume and new-intent both run
 * parseDeeplink, which turns intent extras and URI query parameters into strings and stores them
 * in AdSettings when any are found. The registry's state follows whatever events it is fed, so
 * callers must forward them in the Activity's own order.
 */
package app.ads.model;

import sdk.ad.nativead.NativeAdManager;
import app.config.remote.BannerConfig;
import app.ads.sdk.core.manager.ActivityEventHandler;
import ad.sdk.core.manager.Reporter;
import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;

public class ActivityLifecycleBridge {
    /**
     * The same object that getLifecycle returns, so observers added through either see the events
     * forwarded below.
     */
    public LifecycleRegistry lifecycleRegistry;

    // 构造函数（需传入目标生命周期拥有者）
    public ActivityLifecycleBridge(LifecycleOwner targetLifecycleOwner) {
        // The registry starts in INITIALIZED and reports the passed owner as its source until
        // ON_CREATE is forwarded.
        lifecycleRegistry = new LifecycleRegistry(targetLifecycleOwner);
    }

    // Activity onCreate 回调
    public void onCreate(Bundle savedInstanceState,Activity activity) {
        // The registry is moved first, so its observers are already CREATED when the event handler
        // and fullscreen setup run.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityEventHandler.handleCreate(activity);
        // The fixed level 4 is reported on every create, including re-creations after
        // configuration changes.
        Reporter.reportLevel(4);
        BannerConfig.getInstance().applyFullscreen(activity);


    }

    // Activity onActivityResult 回调
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only forwarded: an activity result is not a lifecycle state change, so the registry is
        // not touched.
        ActivityEventHandler.handleActivityResult(activity, requestCode, resultCode, data);
    }

    // Activity onStart 回调
    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 7),StringDecoder.decrypt(new byte[]{}, 23));
    }

    // Activity onResume 回调
    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityEventHandler.handleResume(activity);
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 22),StringDecoder.decrypt(new byte[]{}, 246));
        // Reads the intent the activity currently holds, so a launch deep link is parsed again on
        // every resume and the same params are stored again each time.
        parseDeeplink(activity.getIntent());
    }

    /**
     * 更新广告展示状态（根据hide_ad标志和是否在前台显示广告）
     * @param isFrontBasedOnParent 是否处于前台
     */
    public void updateAdVisibility(boolean isFrontBasedOnParent) {
        // 获取标志位配置
        int hideAdFlag = AdSettings.getInstance().getHideAdFlag();

        // Example: in front with flag 0 or 2 shows the pending ad; in front with flag 1, or not in
        // front with any flag, shows nothing.
        if (isFrontBasedOnParent && hideAdFlag != 1) {
            NativeAdManager nativeAdManager = NativeAdManager.getInstance();
            // 显示广告
            nativeAdManager.showPendingAd();
        }
    }

    // Activity onPause 回调
    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityEventHandler.handlePause(activity);
    }

    // Activity onStop 回调
    public void onStop() {
        // Stop and destroy only move the registry; ActivityEventHandler gets no stop or destroy
        // call from here.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    // Activity onDestroy 回调
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void release(){
    }


    // Activity onNewIntent 回调
    public void onNewIntent(Activity activity, Intent intent) {
        ActivityEventHandler.handleNewIntent(activity, intent);
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 255),StringDecoder.decrypt(new byte[]{}, 114)+intent);
        // Parses the intent passed in, not activity.getIntent(), so a later onResume parses
        // whatever intent the activity holds at that point.
        parseDeeplink(intent);
    }

    // 获取生命周期
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


    public final void parseDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        // Substring match, so a component class name that merely contains the configured main
        // activity name also passes; intents for any other component are ignored.
        if (componentName == null || !componentName.getClassName().contains(BannerConfig.getInstance().getMainActivityName())) {
            return;
        }
        // Returning here means an intent with a data URI but no extras never has its query
        // parameters read.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        HashMap<String, String> deepLinkParams = new HashMap<>();
        // Keys whose value is null are skipped, so they are absent from the map rather than mapped
        // to null.
        for (String key : bundle.keySet()) {
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 95),StringDecoder.decrypt(new byte[]{}, 18)+ key+StringDecoder2.decrypt2(new byte[]{}, 194) + bundle.get(key));
            Object value = bundle.get(key);
            if (value != null) {
                // 按类型分别处理
                if (value instanceof String) {
                    deepLinkParams.put(key, bundle.getString(key));
                } else if (value instanceof Long) {
                    // 处理 long 类型参数（转为 String 存储）
                    deepLinkParams.put(key, String.valueOf(bundle.getLong(key)));
                } else if (value instanceof Integer) {
                    // 处理 int 类型参数（同样转为 String 统一存储）
                    deepLinkParams.put(key, String.valueOf(bundle.getInt(key)));
                } else if (value instanceof Boolean) {
                    // 处理 boolean 类型参数（转为 String 统一存储）
                    deepLinkParams.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    // 其他类型参数
                    deepLinkParams.put(key, String.valueOf(bundle.get(key)));
                }
            }
        }
        // Query parameters are added after extras, so a key present in both ends up with the URI
        // value; getQueryParameterNames throws for non-hierarchical URIs.
        Uri uri = intent.getData();
        if (uri != null) {
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                deepLinkParams.put(key, value);
                LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 84),StringDecoder.decrypt(new byte[]{}, 63)+ key+StringDecoder.decrypt(new byte[]{}, 195)  + value);
            }
        }
        // An empty result stores nothing, so params saved by an earlier intent stay in AdSettings.
        if (deepLinkParams.size() > 0) {
            AdSettings.getInstance().setDeeplinkParams(deepLinkParams);
        }
    }

}
