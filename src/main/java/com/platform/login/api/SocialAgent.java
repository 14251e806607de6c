/*
 * Declares what every social sign-in agent offers. Only getType and init must be written; every
 * other method already has a body that does nothing or answers false or null. A caller can
 * therefore invoke any method on any agent, and an agent overrides only the ones its platform
 * backs. Results come back through SocialCallback, and the Activity hooks let a host pass its own
 * lifecycle events down to the agent.
 */
package com.platform.login.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.callback.SocialCallback;
import sdk.core.callback.SocialResult;

// A social sign-in plugin, loaded by SocialSdk by class name; it calls init's Runnable once it is ready.
// An agent overrides what its platform offers; the rest does nothing.
public abstract class SocialAgent {
    public abstract int getType();

    /**
     * The agent receives onReady here and runs it later, so callers should wait for onReady before
     * they call login or share.
     */
    public abstract void init(Context context, Runnable onReady);

    /**
     * These three answer false until overridden, so a caller sees an agent that overrides none of
     * them as not ready, not supported and signed out.
     */
    public boolean isInited() { return false; }
    public boolean isSupport() { return false; }
    public boolean isLogined() { return false; }
    public void login(SocialCallback callback) {}
    public void login(int auth, SocialCallback callback) {}
    public void logout() {}
    /**
     * Both getters answer null by default, so any caller must handle null before it reads a code
     * or fills params.
     */
    public SocialResult getLoginResult() { return null; }
    public SocialResult getUserInfo() { return null; }
    public void setUserInfo(HashMap<String, String> params) {}
    public void updateUserInfo(SocialCallback callback) {}
    public void updateUserInfo(SocialCallback callback, int auth) {}
    public void share(HashMap<String, String> params, SocialCallback callback) {}
    public boolean inviteEnable() { return false; }
    public void invite(HashMap<String, String> params, SocialCallback callback) {}
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String message, SocialCallback callback) {}
    public void openApplication() {}
    public void openWxCustomer(String corpId, String url, SocialCallback callback) {}
    public void launchMiniProgram(String userName, String miniPath) {}

    /**
     * Each hook receives the host Activity; the defaults do nothing, so a host can forward every
     * callback to every agent.
     */
    public void onCreate(Activity activity) {}
    public void onStart(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onNewIntent(Activity activity, Intent intent) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {}
    public void onSaveInstanceState(Activity activity, Bundle outState) {}
}
