/*
 * Tests SocialSdk both without any sign-in agent and with the test Agent loaded through the
 * private loadAgent method. Agent appends its calls to the shared calls list, and the engine
 * callback set on gidlky appends "type platform param" lines to the same list. As a result, one
 * list shows the order in which lifecycle events, agent calls and engine results arrive. SocialSdk
 * is a single shared instance, so the loaded agent is cleared in a finally block.
 */
package com.torletor.agent.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.asset.loader.PrefsStore;
import app.callbacks.LifecycleServiceImpl;
import app.service.locator.ServiceLocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.game.host.GameActivity;
import com.lorvatix.gidlky;
import com.platform.login.api.SocialAgent;
import com.zenvano.NativeRuntime;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdk.core.callback.SocialCallback;
import sdk.core.callback.SocialResult;

@RunWith(RobolectricTestRunner.class)
public class SocialSdkTest {
    /**
     * Static so that Agent, which SocialSdk creates from its class name, can reach it; emptied
     * before each test.
     */
    static final List<String> calls = new ArrayList<>();

    // A sign-in agent as a host would name one in the asset XML: it records what reaches it and
    // answers each call with code 1 and {user=u7}.
    public static class Agent extends SocialAgent {
        static final SocialResult RESULT = new SocialResult() {
            public int getCode() { return 1; }
            public void fillParams(HashMap<String, String> params) { params.put("user", "u7"); }
        };
        /**
         * 7 is the platform number the tests pass so that calls route to this agent.
         */
        public int getType() { return 7; }
        /**
         * onReady runs at once, so the agent is ready as soon as it is loaded.
         */
        public void init(Context context, Runnable onReady) { calls.add("init"); onReady.run(); }
        public void login(SocialCallback callback) { callback.onResult(RESULT); }
        public void logout() { calls.add("logout"); }
        public SocialResult getUserInfo() { return RESULT; }
        public void share(HashMap<String, String> params, SocialCallback callback) { callback.onResult(RESULT); }
        public void invite(HashMap<String, String> params, SocialCallback callback) { calls.add("invite"); callback.onResult(RESULT); }
        public void onCreate(Activity activity) { calls.add("onCreate"); }
        public void onResume(Activity activity) { calls.add("onResume"); }
        public void onPause(Activity activity) { calls.add("onPause"); }
        public void onNewIntent(Activity activity, Intent intent) { calls.add("onNewIntent"); }
    }

    @Before
    public void engine() {
        calls.clear();
        // For example, a login result for platform 7 arrives as "1 7 {\"user\":\"u7\"}".
        gidlky.setCallback((type, platform, param) -> calls.add(type + " " + platform + " " + param));
    }

    // The calls whose results go to the engine, or nowhere without an agent; the type rides in the params
    // under the hidden key "".
    private static HashMap<String, String> callWithoutCallback(SocialSdk sdk, int type) {
        // The order of these four calls fixes the order of the entries the second test expects.
        sdk.login(type);
        sdk.logout(type);
        HashMap<String, String> params = new HashMap<>();
        params.put("", String.valueOf(type));
        sdk.share(params);
        sdk.invite(params);
        // Results posted to the main looper are delivered here before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return params;
    }

    @Test
    public void withNoAgentEachCallEndsAsWritten() {
        // The lifecycle service in place is the one that, in the second test, brings the game
        // activity's events to the agent.
        assertTrue(ServiceLocator.lifecycleCallbacks instanceof LifecycleServiceImpl);
        SocialSdk sdk = SocialSdk.getInstance();
        assertNull(sdk.getAgent(1));
        SocialCallback callback = result -> calls.add("result " + result);
        sdk.login(1, callback);
        sdk.updateUserInfo(1, callback);
        sdk.openWxCustomer("corp", "url", callback);
        HashMap<String, String> params = callWithoutCallback(sdk, 1);
        // Only the three calls given a callback report anything, each with a null result; the
        // calls without one leave no entry.
        assertEquals(List.of("result null", "result null", "result null"), calls);
        assertNull(sdk.getUserInfo(1));
        assertNull(sdk.getLoginResult(1));
        assertFalse(sdk.isLogined(1) || sdk.inviteEnable(params));
    }

    @Test
    public void anAgentsResultsReachTheEngineAndTheLifecycleReachesIt() throws Exception {
        SocialSdk sdk = SocialSdk.getInstance();
        Method load = SocialSdk.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        // Loading runs the agent's init, which is why "init" comes first in the expected list.
        load.invoke(sdk, Agent.class.getName());
        try {
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            // setup gives onCreate and onResume; pause and newIntent add onPause and onNewIntent.
            game.pause().newIntent(new Intent());
            callWithoutCallback(sdk, 7);
            // login's result reaches the engine as JSON, logout reaches the agent, share reaches
            // the engine with an empty param, and invite reaches the agent.
            assertEquals(List.of("init", "onCreate", "onResume", "onPause", "onNewIntent", "1 7 {\"user\":\"u7\"}",
                    "logout", "1 7 ", "invite"), calls);
            assertEquals("u7", sdk.getUserInfo(7).get("user"));
        } finally {
            // Emptying the agents list keeps later tests running with no agent.
            Field agents = SocialSdk.class.getDeclaredField("agents");
            agents.setAccessible(true);
            ((List<?>) agents.get(sdk)).clear();
        }
    }

    @Test
    public void launchPageFromTheApplicationStartsANewTask() {
        // Started from the application rather than an activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK, as Android requires outside an activity.
        SocialSdk.getInstance().launchPage(3, "pkg", "path");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("path", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theEngineBridgeLogsWithNoCallbackAndTheRuntimeReadsStoredData() {
        // With no callback set, a response is logged at error level rather than delivered.
        gidlky.setCallback(null);
        ShadowLog.clear();
        gidlky.dispatchResponse(1, "7", "{}");
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(0).type);

        // NativeRuntime reads the store PrefsStore writes; a key that was never stored reads as
        // "".
        PrefsStore.putString("token", "t1");
        assertEquals("t1", NativeRuntime.getData("token"));
        assertEquals("", NativeRuntime.getData("missing"));
    }
}
