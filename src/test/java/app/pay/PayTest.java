package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.asset.loader.MmkvStore;
import app.plugin.session.PlaySessionStore;
import app.service.locator.ServiceLocator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.belralio.gamecenter.login.LoginManager;
import com.ex.fccs.nearme.gamecenter.R;
import com.game.host.GameActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity activity;
    private final List<PayParams> results = new ArrayList<>();

    // Billing that pays: a test's own SDK (the stand-in's billing always answers unpaid).
    static class PayingSdk extends GameCenterSDK {
        @Override
        public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
            callback.onSuccess("paid");
        }
    }

    @Before
    public void setUp() {
        LoginManager.sLogined = false;
        LoginManager.sRealName = false;
        LoginManager.sUserAge = -1;
        GameCenterSDK.age = -1;
        GameCenterSDK.instance = new GameCenterSDK();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private int pay(int type, int amount) {
        PayParams params = new PayParams();
        params.setPayType(type);
        params.setQuantity(amount);
        params.setReturnUrl("Gems");
        ShadowToast.reset();
        PayManager.getSharedInstance().pay(activity, params, results::add);
        return results.get(results.size() - 1).getResultCode();
    }

    private int payAs(int age, int amount) {
        LoginManager.sUserAge = age;
        return pay(104, amount);
    }

    @Test
    public void gameCentrePayLogsInVerifiesTheAgeAndReachesBilling() {
        // Not logged in: login, verified info (age unknown), then the pay is refused with a toast.
        assertEquals(1, pay(104, 600));
        assertTrue(LoginManager.sLogined && LoginManager.sRealName);
        assertEquals(-1, LoginManager.sUserAge);
        assertEquals(1, ShadowToast.shownToastCount());

        // Not verified: real-name, then an adult's pay reaches billing, which answers unpaid.
        LoginManager.sRealName = false;
        GameCenterSDK.age = 30;
        assertEquals(1, pay(104, 600));
        assertEquals(30, LoginManager.sUserAge);
        assertEquals("unpaid", results.get(1).getSummary());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, results.size());

        // Paid: the month's amounts grow for the player and for the device.
        GameCenterSDK.instance = new PayingSdk();
        assertEquals(0, pay(104, 600));
        assertEquals(600, PlaySessionStore.getInstance().getThisMonthAmount(LoginManager.mUserSsoid));
        assertEquals(600, ServiceLocator.counterService.getCount());

        // A type no channel takes.
        assertEquals(-1, pay(7, 600));
    }

    @Test
    public void minorsHaveSingleAndMonthlyCaps() {
        GameCenterSDK.instance = new PayingSdk();
        LoginManager.sLogined = true;
        LoginManager.sRealName = true;
        assertEquals(1, payAs(7, 100));
        assertEquals(0, payAs(8, 100));
        assertEquals(1, payAs(12, 5001));
        assertEquals(1, payAs(17, 10001));
        assertEquals(0, payAs(12, 5000));
        assertEquals(0, payAs(16, 10000));
        // The month's 15100 and this purchase would pass 20000.
        assertEquals(1, payAs(12, 5000));
        PlaySessionStore.getInstance().saveThisMonthAmount(LoginManager.mUserSsoid, 5000);
        assertEquals(1, payAs(15, 100));
        assertEquals(0, payAs(17, 100));
        assertEquals(0, payAs(17, 10000));
        assertEquals(1, payAs(17, 10000));
        PlaySessionStore.getInstance().saveThisMonthAmount(LoginManager.mUserSsoid, 19900);
        assertEquals(1, payAs(16, 100));
        assertEquals(0, payAs(18, 100));
    }

    @Test
    public void playTimeLeavesOutTheTimeInTheBackground() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        game.pause().stop();
        Thread.sleep(300);
        game.restart().resume();
        String key = PlaySessionStore.key("play_time", "yyyyMMdd", LoginManager.mUserSsoid);
        assertTrue(MmkvStore.getLong(key, 0) < 300);
    }

    @Test
    public void minorsLimitWarnsOverTheSingleAndMonthlyLimits() {
        // The limit runs in a debuggable build (its switch in the configuration has a hidden key); the
        // player's age level is kept in MMKV under a hidden key too.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MmkvStore.putString("", "12");
        assertEquals(1, pay(104, 5001));
        assertFalse(LoginManager.sLogined);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.tv_OK).performClick();
        assertFalse(warning.isShowing());

        DailyLimitManager limit = PayManager.getSharedInstance().dailyLimit;
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(lastMonth.getTime());
        MmkvStore.putInt("pay_amount_" + month + "_device", 32000);
        assertFalse(limit.checkAndWarn(5000));
        PayParams paid = new PayParams();
        paid.setQuantity(16000);
        paid.setResultCode(0);
        limit.recordPayment(paid);
        limit.recordPayment(paid);
        assertEquals(32000, limit.getDailyCount());
        assertTrue(limit.checkAndWarn(100));
        // The stored count of a past month is cleared.
        limit.prefs.edit().putLong("", lastMonth.getTimeInMillis()).commit();
        limit.resetIfNewMonth();
        assertEquals(0, limit.getDailyCount());

        for (String level : new String[]{"-1", "7", "17", "18"}) {
            MmkvStore.putString("", level);
            DailyLimitManager other = new DailyLimitManager();
            assertEquals(level, !level.equals("18"), other.checkAndWarn(level.equals("17") ? 10001 : 100));
        }
    }

    @Test
    public void exitGoesToTheGameCentreOrToTheAppsOwnDialog() {
        // With the game-centre SDK the exit is the SDK's: it asks the player first.
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Without it, the app's own exit dialog (ActionDialog) and the quick-pay choice (PopupDialog) find
        // their layouts by hidden names: as it stands none is found.
        LoginManager.sOpInit = false;
        assertThrows(Resources.NotFoundException.class, activity::onBackPressed);
        LoginManager.sOpInit = true;
        assertThrows(Resources.NotFoundException.class, () -> pay(13, 600));
    }
}
