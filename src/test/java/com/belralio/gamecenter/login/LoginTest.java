/*
 * Drives LoginManager's login tracking through fake GameCenterSDK instances and the Robolectric
 * main looper, collecting every LoginResult the dispatcher publishes. setUp resets the static
 * login flags, the SDK instance, the private retry counter and the dispatcher's observers, because
 * all of them are static and would otherwise carry over between tests. Time-based steps are
 * advanced with idle, which moves the paused main looper's clock. The last test checks that the
 * compliance dialogs ignore the back key.
 */
package com.belralio.gamecenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Looper;

import com.ex.fccs.nearme.gamecenter.GameCenterApplication;
import com.ex.fccs.nearme.gamecenter.R;
import com.game.host.GameActivity;
import com.jalterix.JalteRixDialogActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.solvovo.SolvoVoDialogActivity;
import com.tracking.client.core.EventTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowContextImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkcore.common.game.event.LoginResultDispatcher;
import sdkcore.common.game.model.LoginResult;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Filled in publishing order by the observer added in setUp, so results.get(i) is result
     * number i + 1.
     */
    private final List<LoginResult> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LoginManager.sLogined = false;
        LoginManager.sRealName = false;
        LoginManager.sUserAge = -1;
        GameCenterSDK.instance = new GameCenterSDK();
        // The counter is private and static, so it is reset by reflection; a count left over from
        // the retry test would shorten the retries of the next test.
        Field tries = LoginManager.class.getDeclaredField("mCurrentTryTime");
        tries.setAccessible(true);
        tries.setInt(null, 0);
        // Observers from earlier tests still hold their own results lists, so they are removed
        // before this test's one is added.
        LoginResultDispatcher.getInstance().deleteObservers();
        LoginResultDispatcher.getInstance().addObserver((o, result) -> results.add((LoginResult) result));
    }

    private static void idle(int seconds) {
        // Runs everything posted to the main looper that comes due within the given time,
        // including delayed messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String lastTrackedAge() {
        List<java.util.HashMap<String, String>> attributes = EventTracker.getInstance().attributes;
        // Reads the newest attributes map the tracker holds, under the key the app writes the age
        // with.
        return attributes.get(attributes.size() - 1).get("");
    }

    @Test
    public void loginIsTrackedAfterTheGameComesUp() {
        // The plugin asks for the activity service under a hidden name: on a device where it answers, the
        // start's hook registers the watcher; then the game's main activity comes up on top of its task.
        GameCenterApplication app = (GameCenterApplication) RuntimeEnvironment.getApplication();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", am);
        // Called by hand so the hook runs after the service above is in place.
        app.loginManager.attachBaseContext(app, app.getBaseContext());
        ActivityManager.RecentTaskInfo top = new ActivityManager.RecentTaskInfo();
        top.topActivity = new ComponentName(app, GameActivity.class);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(top);
        // The shadowed task list now reports GameActivity on top, as on a device once the game is
        // showing.
        shadowOf(am).setAppTasks(Collections.singletonList(task));
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        ((ShadowContextImpl) Shadow.extract(game.get().getBaseContext())).setSystemService("", am);
        GameCenterSDK.age = 30;
        game.setup();
        idle(9);
        // The test expects no login after 9 s and a login by 10 s, so the delayed tracking falls
        // in that window.
        assertFalse(LoginManager.sLogined);
        idle(1);
        assertTrue(LoginManager.sLogined && LoginManager.sRealName);
        assertEquals(30, LoginManager.sUserAge);
        // Age 30 gives result code 0 and the age tracked as "30".
        assertEquals(0, results.get(0).code);
        assertEquals("30", lastTrackedAge());

        // A minor and an unknown age: signed in, but no successful login result.
        GameCenterSDK.age = 12;
        LoginManager.doTrackLoginSuccess();
        // Age 12 still records the age but publishes code 1.
        assertEquals(1, results.get(1).code);
        assertEquals("12", lastTrackedAge());
        GameCenterSDK.age = -1;
        LoginManager.doTrackLoginSuccess();
        assertEquals(1, results.get(2).code);
        // An age of -1 is kept as -1 and tracked as an empty string.
        assertEquals(-1, LoginManager.sUserAge);
        assertEquals("", lastTrackedAge());
    }

    @Test
    public void trackingStopsAfterTenTriesWhenTheSdkKeepsFailing() {
        // An array so the anonymous subclass can count its calls.
        final int[] calls = {0};
        GameCenterSDK.instance = new GameCenterSDK() {
            @Override
            public void doGetTokenAndSsoid(ApiCallback callback) {
                calls[0]++;
                callback.onFailure("not signed in", 1);
            }
        };
        LoginManager.doTrackLoginSuccess();
        idle(60);
        // Eleven calls are the first try and ten retries, each failing and each publishing a
        // result; 60 s covers all the delays between them.
        assertEquals(11, calls[0]);
        assertEquals(11, results.size());
        // The last result, the eleventh, carries code 1, and the user is still not signed in.
        assertEquals(1, results.get(10).code);
        assertFalse(LoginManager.sLogined);
    }

    @Test
    public void anEmptyVerifiedAnswerStillAnswersTheWaitingCallback() {
        // An SDK that answers the token and ssoid under the key the app reads (hidden, so empty).
        GameCenterSDK.instance = new GameCenterSDK() {
            @Override
            public void doGetTokenAndSsoid(ApiCallback callback) {
                // The token answer carries "p-1" under the key the app reads, which ends up as
                // mUserSsoid.
                callback.onSuccess("{\"\":\"p-1\"}");
            }

            @Override
            public void doGetVerifiedInfo(ApiCallback callback) {
                callback.onSuccess("");
            }
        };
        final boolean[] answered = {false};
        // No idling happens before the assertion, so the fake SDK's answers, given on the calling
        // thread, must reach this callback with success and finished both true.
        LoginManager.doTrackLoginSuccess((success, code, finished) -> answered[0] = success && finished);
        assertTrue(answered[0]);
        assertEquals("p-1", LoginManager.mUserSsoid);
    }

    @Test
    public void complianceDialogsCloseByTheirButtonsOnly() {
        // SolvoVoDialogActivity appears twice, each time checked with a different button.
        Class<?>[] screens = {JalteRixDialogActivity.class, SolvoVoDialogActivity.class, SolvoVoDialogActivity.class};
        int[] buttons = {R.id.tfc, R.id.zrd, R.id.hqy};
        for (int i = 0; i < buttons.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            // The back key must not finish the dialog; only its button does.
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            screen.findViewById(buttons[i]).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
