/*
 * Brings the app up in two phases. attachBaseContext sets up MMKV, AppContext and the launch timer
 * before anything reads them, lets the login manager attach, then tells analytics; onCreate starts
 * analytics, modules, the ad loader, reporting, lifecycle services, login, pay and the startup
 * manager in a fixed order. The application registers itself for activity callbacks and passes
 * each create, start, resume, pause and stop on to analytics, reporting, lifecycle and pay
 * services. On the configured main activity it opens the agreement screen until the player has
 * agreed.
 */
package com.ex.fccs.nearme.gamecenter;

import ad.sdk.core.manager.AdModule;
import ad.sdk.core.manager.AdSpec;
import ad.sdk.core.manager.AppContext;
import ad.sdk.core.manager.SdkManager;
import app.asset.loader.LaunchTimer;
import app.asset.loader.LogUtil;
import app.boot.Bootstrap;
import app.boot.StartupManager;
import app.config.remote.BannerConfig;
import app.device.info.json.ReportDispatcher;
import app.pay.PayManager;
import app.service.locator.ServiceLocator;
import app.service.locator.callback.FinishCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Configuration;

import com.belralio.gamecenter.login.LoginManager;
import com.ralmevio.dialog.AgreementDialogActivity;
import com.tencent.mmkv.MMKV;

import sdk.agreement.NoticeItem;

// The app's start: it sets the contexts, the stores and the registered services going, and hands them
// the activity lifecycle.
public class GameCenterApplication extends Application implements Application.ActivityLifecycleCallbacks, Configuration.Provider {
    /**
     * Created with the application object, so it exists before attachBaseContext hands it the
     * context.
     */
    public final LoginManager loginManager = new LoginManager();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MMKV has to be ready before any store is read, and AppContext comes next so later code
        // can reach this application.
        MMKV.initialize(base);
        AppContext.getInstance().init(this);
        LaunchTimer.shared().init();
        try {
            // A runtime failure here is logged and swallowed, so analytics still gets its
            // attachBaseContext call below.
            loginManager.attachBaseContext(this, base);
        } catch (RuntimeException e) {
            // The plugin asks for the process service under a hidden name; where none answers it stops here.
            LogUtil.logWithStack("GameCenterApplication", "channel plugin: " + e);
        }
        ServiceLocator.analyticsService.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.analyticsService.onApplicationCreate(this);
        ServiceLocator.analyticsService.init(this);
        ServiceLocator.moduleService.onAppCreate(this);
        // Registered before initModules is called, so the listener is in place by then; it loads
        // the ad SDK with the default module and spec.
        ServiceLocator.moduleService.addFinishListener(new FinishCallback() {
            @Override
            public void onFinish() {
                SdkManager.getInstance().onLoad(AdModule.DEFAULT, AdSpec.DEFAULT);
            }
        });
        ServiceLocator.adLoader.initialize();
        ServiceLocator.moduleService.initModules(this);
        Bootstrap.getInstance().start();
        app.report.SdkManager.getInstance().init();
        ServiceLocator.lifecycleCallbacks.ensureInstance();
        ServiceLocator.lifecycleCallbacks.initSdk(this);
        // Activities created from here on reach the lifecycle methods below.
        registerActivityLifecycleCallbacks(this);
        loginManager.onCreate(this);
        PayManager.init(this);
        StartupManager.getInstance().launch();
    }

    // WorkManager (the downloads) starts on its first use, with this configuration.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        ServiceLocator.analyticsService.onActivityCreate(activity);
        ServiceLocator.lifecycleCallbacks.onActivityCreate(activity);
        // Until the player consents, the consent screen comes up over the game's main activity; without consent the game closes.
        if (activity.getClass().getName().equals(BannerConfig.getInstance().getMainActivityName()) && !NoticeItem.getInstance(activity).isAgreed()) {
            // The callback is assigned before the agreement screen starts, so the choice made
            // there finds it.
            NoticeItem.getInstance(activity).callback = new NoticeItem.Callback() {
                public void onAgree() {
                    // the game goes on
                }

                public void onDisagree() {
                    activity.finish();
                }
            };
            activity.startActivity(new Intent(activity, AgreementDialogActivity.class));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start events go only to the report manager.
        app.report.SdkManager.getInstance().onMainActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume and pause mirror each other: the same five services are told in the same order,
        // with reporting started on resume and paused on pause.
        ServiceLocator.analyticsService.onActivityResume(activity);
        ReportDispatcher.getInstance().onActivityResumed(activity);
        app.report.SdkManager.getInstance().startAll();
        ServiceLocator.lifecycleCallbacks.onActivityResume(activity);
        PayManager.getSharedInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ServiceLocator.analyticsService.onActivityPause(activity);
        ReportDispatcher.getInstance().onActivityPaused(activity);
        app.report.SdkManager.getInstance().pauseAll();
        ServiceLocator.lifecycleCallbacks.onActivityPause(activity);
        PayManager.getSharedInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stop reaches only the report manager; the other services get no stop event.
        app.report.SdkManager.getInstance().stopAll();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
