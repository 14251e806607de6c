/*
 * Drives the game's launch screens under Robolectric: each check builds a GameActivity, idles the
 * main looper and reads the next activity it started. The consent choice kept by NoticeItem
 * outlives each GameActivity, so the order of disagree and agree in the first test decides whether
 * a fresh game asks again. RemoteConfig is a single shared instance: its config is set within one
 * test and put back to null at the end.
 */
package com.ralmevio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.model.CdKeyDialog;
import app.config.remote.BannerConfig;
import app.net.RemoteConfig;

import com.ex.fccs.nearme.gamecenter.R;
import com.game.host.GameActivity;
import com.ixreto.NoticeActivity;
import com.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.agreement.NoticeItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    // The game's main activity as the launcher starts it, and the screen it starts next.
    private static GameActivity game() {
        // setup runs create, start and resume, leaving the activity as a launcher would.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static Intent next(Activity activity) {
        // Idling first runs the work posted during setup, so any startActivity it makes is
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForConsentUntilItIsGiven() {
        GameActivity game = game();
        Intent consent = next(game);
        assertEquals(AgreementDialogActivity.class.getName(), consent.getComponent().getClassName());
        // Its link colours are hidden strings, empty at run time: Color.parseColor("") throws in onCreate.
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(AgreementDialogActivity.class, consent).setup());
        // Refusing through the consent callback finishes the game.
        NoticeItem.getInstance(game).callback.onDisagree();
        assertTrue(game.isFinishing());

        // With refusal stored, a new game shows the consent screen again; once agreed, a new game
        // starts no screen at all.
        NoticeItem.getInstance(game).disagree();
        GameActivity again = game();
        assertEquals(AgreementDialogActivity.class.getName(), next(again).getComponent().getClassName());
        NoticeItem.getInstance(game).agree();
        assertNull(next(game()));
    }

    @Test
    public void agreementLinksOpenTheCompanysPagesOnTheWebScreen() {
        GameActivity game = game();
        next(game);
        // Every hidden key is "": a page item's one value is its url.
        RemoteConfig.getInstance().config = app.config.remote.RemoteConfig.fromJson("{\"\":[{\"\":["
                + "{\"\":\"https://pages.invalid/eula\"},{\"\":\"https://pages.invalid/privacy\"},{\"\":\"https://pages.invalid/sdks\"}]}]}");
        // Each open call starts the web screen with the matching url from the config set above.
        RemoteConfig.getInstance().openUserAgreement(game, 0);
        assertPage("https://pages.invalid/eula", next(game));
        RemoteConfig.getInstance().openPrivacyPolicy(game, 0);
        assertPage("https://pages.invalid/privacy", next(game));
        RemoteConfig.getInstance().openThirdPartyList(game, 0);
        assertPage("https://pages.invalid/sdks", next(game));
        // With 1 as the second argument no screen starts, where 0 opened the page.
        RemoteConfig.getInstance().openUserAgreement(game, 1);
        assertNull(next(game));
        // Reset so that later tests see no config.
        RemoteConfig.getInstance().config = null;
    }

    private static void assertPage(String url, Intent web) {
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url reaches the web screen as a string extra.
        assertEquals(url, web.getStringExtra(""));
    }

    @Test
    public void ageTipShowsOnTheNoticeScreenWhichClosesOnAnOutsideTouch() {
        GameActivity game = game();
        next(game);
        // showDialog starts NoticeActivity with the text instead of showing a dialog in the game.
        BannerConfig.getInstance().showDialog(game, "Suits players aged 8 and over.");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, next(game)).setup().get();
        assertEquals("Suits players aged 8 and over.", ((TextView) notice.findViewById(R.id.e1e)).getText().toString());
        // A touch inside the screen leaves it open; only ACTION_OUTSIDE finishes it.
        notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(notice.isFinishing());
        notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void cdKeyButtonOpensTheDialogWhichCannotBuildItsView() {
        GameActivity game = game();
        // The root of the game's layout; the test clicks its second child, the CD-key button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // initViews asks for its inflater under a hidden service name: getSystemService("") gives null.
        assertThrows(NullPointerException.class, () -> screen.getChildAt(1).performClick());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CdKeyDialog);
    }
}
