/*
 * Connects the game to the game-center SDK as a channel plugin and tracks the login and real-name
 * flow. At startup, the main process clears its stored stage flags. A lifecycle callback then
 * checks the top activity of each of the app's tasks whenever an activity is created: the main
 * activity schedules a login check, and a plugin activity records which stage was reached. The
 * login check asks the SDK for the token and ssoid, stores them, marks the user logged in and then
 * asks for verified info, whose age drives compliance values, dispatched LoginResult objects and
 * tracker events. All state is static, and no login request runs until onCreate has set sOpInit.
 */
package com.belralio.gamecenter.login;

import app.config.remote.BannerConfig;
import ad.sdk.core.manager.AppContext;
import app.log.LogDispatcher;
import app.asset.loader.DeviceIdHelper;
import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;
import app.asset.loader.ThreadUtils;
import app.info.AppInfo;
import app.info.AppInfoRegistry;
import app.callback.ResultCallback;
import app.plugin.session.PlaySessionStore;
import app.plugin.session.TrackerConstants;
import sdkcore.common.game.event.LoginResultDispatcher;
import sdkcore.common.game.model.LoginResult;
import app.util.strings.StringDecoder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.gamesdk.core.plugin.ChannelPlugin;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.tracking.client.core.EventTracker;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are static so that the static login chain and the anonymous callbacks share one copy
 * of the login state.
 */
public class LoginManager extends ChannelPlugin {
    private static String TAG = StringDecoder.decode(new byte[]{}, 66);
    /**
     * Caps failure retries: an attempt chain that keeps failing makes one first attempt plus at
     * most ten retries, spaced three seconds apart.
     */
    private static final int MAX_TRY_TIME = 10;
    /**
     * Only ever incremented, and private, so once it reaches MAX_TRY_TIME no later failure
     * schedules a retry for the rest of the process.
     */
    private static int mCurrentTryTime = 0;
    /**
     * Stays -1 until a verified-info response parses as an integer, and the success callback
     * reports this value as the age.
     */
    public static int sUserAge = -1;

    /**
     * Filled by resolveSsoidAndToken; if parsing throws before a field is assigned, that field
     * keeps its earlier value.
     */
    public static String mUserSsoid = "";
    public static String mUserToken = "";
    /**
     * Set on the first token success; pending retry runnables read it and drop out once any
     * attempt has succeeded.
     */
    public static boolean sLogined = false;
    public static boolean sOpInit = false;
    /**
     * Set to true on any verified-info success, even when the response is empty.
     */
    public static boolean sRealName;

    @Override
    public int getPayType() {
        return 104;
    }

    /**
     * Runs before onCreate; the reset is limited to the main process, so only that process clears
     * the stored flags.
     */
    @Override
    public void attachBaseContext(Application application, Context base) {

        if (DeviceIdHelper.isMainProcess(base)) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 206));
            resetValue();
        }

        // Lifecycle callbacks need API 14; on older devices no activity is watched and
        // processEnterGame is never reached from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    // Each created activity triggers a fresh scan of this app's tasks.
                    ActivityManager am = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 113));
                    List<ActivityManager.AppTask> appTaskLists = null;

                    // getAppTasks needs API 21; below that the list stays null and the early
                    // return below is taken.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appTaskLists = am.getAppTasks();
                    }
                    // With no tasks, one stored flag is written false and nothing else happens for
                    // this activity.
                    if (appTaskLists == null || appTaskLists.size() == 0) {
                        LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 43));
                        PrefsStore.putBoolean(StringDecoder.decode(new byte[]{}, 98), false);
                        return;
                    }
                    String topActivityName = "";
                    for (ActivityManager.AppTask task : appTaskLists) {
                        // topActivity is read only from API 23 up; below that the name is never
                        // updated, so every task is compared with the initial value.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if ((task.getTaskInfo() == null) || task.getTaskInfo().topActivity == null) {
                                continue;
                            }
                            topActivityName = task.getTaskInfo().topActivity.getClassName();
                        }

                        LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 215) + topActivityName);
                        // A match sets K_GO_H_S and schedules the delayed login check; several
                        // tasks topped by the main activity schedule several checks.
                        if (BannerConfig.getInstance().getMainActivityName().equals(topActivityName)) {
                            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 133));
                            PrefsStore.putBoolean(TrackerConstants.K_GO_H_S, true);
                            LoginManager.this.processEnterGame();
                        }
                        // For the A_PR_V activity, the plugin activity name is taken from the
                        // saved state or the intent, and the matching stage is recorded.
                        if (TrackerConstants.A_PR_V.equals(topActivityName)) {
                            String pluginName = PlaySessionStore.getOppoPluginActivityName(savedInstanceState, activity.getIntent());
                            LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 123) + pluginName);
                            LoginManager.this.setValueAndProcessTrack(pluginName);
                        }
                    }


                }


                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }

            });
        }


    }

    /**
     * 恢复状态
     */
    private void resetValue() {
        // Clears the five flags that setValueAndProcessTrack can set, plus K_MM_T_O, and
        // overwrites two stored strings, so each main-process start begins with no stage recorded.
        PrefsStore.putBoolean(TrackerConstants.K_RN_H_S, false);
        PrefsStore.putBoolean(TrackerConstants.K_AI_H_S, false);
        PrefsStore.putBoolean(TrackerConstants.K_MM_T_O, false);
        PrefsStore.putBoolean(TrackerConstants.K_CB_H_S, false);
        PrefsStore.putBoolean(TrackerConstants.K_VER_H_S, false);
        PrefsStore.putBoolean(TrackerConstants.K_LN_H_S, false);
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 93));
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 92));
    }


    /**
     * 存入状态
     */
    private void setValueAndProcessTrack(String realValue) {
        // Maps a plugin activity name to a stage: each branch sets one flag, three branches also
        // write two strings, two names share the K_LN_H_S stage, and an unknown name changes
        // nothing.
        if (TrackerConstants.A_RNAME_V.equals(realValue)) {
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 41));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 58));
            PrefsStore.putBoolean(TrackerConstants.K_RN_H_S, true);
        } else if (TrackerConstants.A_LIM_V.equals(realValue)) {
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 12));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 234));
            PrefsStore.putBoolean(TrackerConstants.K_AI_H_S, true);
        } else if (TrackerConstants.A_CB_V.equals(realValue)) {
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 123));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 12));
            PrefsStore.putBoolean(TrackerConstants.K_CB_H_S, true);
        } else if (TrackerConstants.A_LN_V.equals(realValue) || TrackerConstants.A_LN_V_1.equals(realValue)) {
            PrefsStore.putBoolean(TrackerConstants.K_LN_H_S, true);
        } else if (TrackerConstants.A_VER_V.equals(realValue)) {
            PrefsStore.putBoolean(TrackerConstants.K_VER_H_S, true);
        }
    }

    private void processEnterGame() {
        // Delays the login check by 10 * 1000 = 10000 ms after the main activity is seen, using
        // LogDispatcher's scheduler.
        LogDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 82));
                LoginManager.doTrackLoginSuccess();
            }
        }, 10 * 1000);
    }

    /**
     * Used by the delayed check and by the retries; with no callback, results reach only the logs,
     * tracker events and dispatched LoginResult objects.
     */
    public static void doTrackLoginSuccess() {
        doTrackLoginSuccess(null);
    }

    /**
     * 登录上报
     *
     * @param callback 获取结果
     */
    public static void doTrackLoginSuccess(ResultCallback callback) {
        // Returns without a callback when called before onCreate has set sOpInit.
        if (!sOpInit) {
            return;
        }

        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 49) + System.currentTimeMillis());
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 139));
                // The order matters: sLogined is set before parsing, so retries stop even if the
                // JSON is malformed, and doTrackUserInfo runs only after the static ssoid and
                // token have been filled.
                trackLoginResult(StringDecoder.decode(new byte[]{}, 181));
                sLogined = true;
                resolveSsoidAndToken(result);
                doTrackUserInfo(callback);
            }

            @Override
            public void onFailure(String msg, int code) {
                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 118) + msg + StringDecoder.decode(new byte[]{}, 56) + code);
                // Every failure dispatches a type-1 LoginResult before the retry decision.
                dispatchLoginResult(StringDecoder.decode(new byte[]{}, 73), 1);

                // 未登录时延迟重试
                if (!sLogined && mCurrentTryTime < MAX_TRY_TIME) {
                    // Example: the first failure moves the counter from 0 to 1 and schedules a
                    // retry in 3000 ms; when the tenth retry fails, the counter is already 10 and
                    // nothing more is scheduled.
                    mCurrentTryTime++;
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the retry runs, because another call may have
                            // succeeded during the 3 s wait; retries use the overload with no
                            // callback, so a caller's callback only ever sees the first failure.
                            if (!sLogined) {
                                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 82) + mCurrentTryTime);
                                doTrackLoginSuccess();
                            }
                        }
                    }, 3000L);
                }

                trackLoginResult(StringDecoder.decode(new byte[]{}, 154));
                if (callback != null) {
                    // The callback gets (false, -1, false) on every failure, including failures
                    // that will still be retried.
                    callback.onResult(false, -1, false);
                }
            }
        });
    }

    private static void doTrackUserInfo(final ResultCallback callback) {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                sRealName = true;
                // An empty response skips compliance and tracking but still reports success to the
                // callback.
                if (TextUtils.isEmpty(response)) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 200));
                } else {
                    try {
                        // A non-numeric response throws NumberFormatException; the catch logs it
                        // and skips compliance and tracking, and sUserAge keeps its previous
                        // value.
                        int age = Integer.parseInt(response);
                        sUserAge = age;
                        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 132) + age);
                        processCompliance(age);
                        trackLoginSuccess(age);
                        trackUserInfo(age);

                    } catch (Exception e) {
                        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 234) + e.getMessage());

                    }
                }
                if (callback != null) {
                    // The reported age is sUserAge, so it is -1 unless a parse succeeded during
                    // this or an earlier call.
                    callback.onResult(true, sUserAge, true);
                }
            }

            @Override
            public void onFailure(String s, int i) {
                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 31) + s + StringDecoder.decode(new byte[]{}, 243) + i);
                if (callback != null) {
                    // The token step already succeeded, so the first argument stays true while the
                    // age is -1.
                    callback.onResult(true, -1, false);
                }
            }
        });
    }

    // 按年龄段写入合规状态
    private static void processCompliance(int age) {
        // There are three bands: 1 to 17, 18 and above, and 0 or below as unknown. For example, 17
        // takes the first branch, 18 the second and 0 the third.
        if (age > 0 && age < 18) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 204));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 120));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 169));
        } else if (age >= 18) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 58));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 198));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 88));
        } else {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 224));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 114));
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 172));
        }
    }

    private static void trackUserInfo(int age) {
        // Token and ssoid are read from PrefsStore with defaults, not from mUserToken and
        // mUserSsoid.
        String token = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 251));
        String ssoid = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 239));
        HashMap<String, String> map = new HashMap<>();

        map.put(StringDecoder.decode(new byte[]{}, 194), ssoid);
        map.put(StringDecoder.decode(new byte[]{}, 232), token);
        map.put(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 26));
        // The age is added only when positive, so a parsed age of 0 or below is reported without
        // an age entry.
        if (age > 0) {
            map.put(StringDecoder.decode(new byte[]{}, 206), String.valueOf(age));
        }
        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 62));
        EventTracker.getInstance().event(AppContext.getInstance().getAppId(), StringDecoder.decode(new byte[]{}, 229), map);
    }

    private static void dispatchLoginResult(String result, int type) {
        // Each result goes out twice: once through dispatch and once to the dispatcher's
        // observers.
        LoginResult event = new LoginResult(result, type);
        LoginResultDispatcher.getInstance().dispatch(event);
        LoginResultDispatcher.getInstance().notifyObservers(event);
    }

    private static void trackLoginSuccess(int age) {
        // Only ages of 18 and up get a type-0 result and the extra tracker event; every other
        // parsed age dispatches type 1.
        if (age >= 18) {
            dispatchLoginResult(StringDecoder.decode(new byte[]{}, 51), 0);
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 212));
            EventTracker.getInstance().event(AppContext.getInstance().getAppId(), StringDecoder.decode(new byte[]{}, 47));
        } else {
            dispatchLoginResult(StringDecoder.decode(new byte[]{}, 89), 1);
        }
    }

    private static void trackLoginResult(String result) {
        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 132));
        HashMap<String, String> map = new HashMap<>();
        // The tracker event carries the given result under one key; token success and token
        // failure pass different values.
        map.put(StringDecoder.decode(new byte[]{}, 22), result);
        EventTracker.getInstance().event(AppContext.getInstance().getAppId(), StringDecoder.decode(new byte[]{}, 205), map);
    }

    private static void resolveSsoidAndToken(String response) {
        try {
            // A malformed response or a missing key throws JSONException, which is printed;
            // AppInfo is then not attached, and a field assigned before the throw keeps its new
            // value.
            JSONObject jsonObject = new JSONObject(response);
            mUserSsoid = jsonObject.getString(StringDecoder.decode(new byte[]{}, 227));
            mUserToken = jsonObject.getString(StringDecoder.decode(new byte[]{}, 36));
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 219) + mUserSsoid);

            AppInfo appInfo = new AppInfo();
            // The ssoid and token are carried in AppInfo's package-name and app-name setters when
            // registered with AppInfoRegistry.
            appInfo.setPackageName(mUserSsoid);
            appInfo.setAppName(mUserToken);
            AppInfoRegistry.getInstance().attach(appInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Application application) {
        // sOpInit is set here, so login requests can run only after onCreate; onInitFinish is
        // called once the flag is set.
        PlaySessionStore.closeAndroidPDialog();
        sOpInit = true;
        onInitFinish();
    }
}
