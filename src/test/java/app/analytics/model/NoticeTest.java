/*
 * Robolectric tests of the notice dialog flow. Each test builds a NoticeDialogManager by hand and
 * calls showNextNotice, then advances the main looper so the delayed dialog can appear, and reads
 * its text back. A notice's shown state outlives the manager that showed it, so a second manager
 * in the same test has nothing left to show. The last test checks that ConfirmDialog's button
 * stores a boolean preference and closes the dialog.
 */
package app.analytics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.asset.loader.PrefsStore;
import app.ui.ConfirmDialog;

import android.app.Activity;
import android.os.Looper;

import com.ex.fccs.nearme.gamecenter.R;
import com.game.host.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so every test starts with a resumed GameActivity
        // whose strings the assertions compare against.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Key "k"+id and content "notice "+id let the assertions tell notices apart by their text
     * alone; only type and action change between callers.
     */
    private static NoticeItem notice(int id, int type, String action) {
        NoticeItem item = new NoticeItem();
        item.setId(id);
        item.setKey("k" + id);
        item.setContent("notice " + id);
        item.setType(type);
        item.setMaxCount(1);
        item.setAction(action);
        return item;
    }

    // A manager holding notices as parseNotices leaves them: by key, ids highest first.
    private static NoticeDialogManager manager() {
        NoticeDialogManager m = new NoticeDialogManager();
        // The notices go into the map in id order 3, 7, 5 while the pending order is 7, 5, 3, so
        // the order shown follows pendingNoticeIds, not insertion.
        for (NoticeItem item : new NoticeItem[]{notice(3, 1001, "2"), notice(7, 1003, "2"), notice(5, 1002, "1")}) {
            m.noticeMap.put(item.getKey(), item);
        }
        m.pendingNoticeIds = new Integer[]{7, 5, 3};
        m.parsed = true;
        return m;
    }

    private static String shownAfterDelay(NoticeDialogManager m) {
        // A null result covers both no dialog at all and a dialog that was built but is not
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return m.dialog != null && m.dialog.isShowing() ? m.contentView.getText().toString() : null;
    }

    @Test
    public void noticesShowInOrderUnderTheirRules() {
        NoticeDialogManager m = manager();
        m.showNextNotice("{}");
        assertEquals("notice 7", shownAfterDelay(m));
        assertEquals(activity.getString(R.string.h2p), m.confirmButton.getText().toString());
        // Confirming notice 7 brings up notice 5 without another showNextNotice call, and the two
        // confirm labels differ because their actions differ ("2" and "1").
        m.confirmButton.performClick();
        assertEquals("notice 5", shownAfterDelay(m));
        assertEquals(activity.getString(R.string.ptj), m.confirmButton.getText().toString());
        m.showNextNotice("{}");
        assertEquals("notice 3", shownAfterDelay(m));
        m.confirmButton.performClick();
        assertNull(shownAfterDelay(m));
        // Each notice that has been shown is removed from noticeMap, so the map empties once all
        // three are gone.
        assertTrue(m.noticeMap.isEmpty());

        // The next start: the once, once-a-day and max-count notices have all had their shows.
        NoticeDialogManager again = manager();
        again.showNextNotice("{}");
        assertNull(shownAfterDelay(again));
        assertTrue(again.noticeMap.isEmpty());
    }

    @Test
    public void aPendingIdWithNoNoticeShowsNothingAndTheNextCallGoesOn() {
        NoticeDialogManager m = manager();
        // Id 9 has no entry in noticeMap. The first call consumes it and shows nothing, leaving
        // all three notices in place, and the next call moves on to 7.
        m.pendingNoticeIds = new Integer[]{9, 7, 5, 3};
        m.showNextNotice("{}");
        assertNull(shownAfterDelay(m));
        assertEquals(3, m.noticeMap.size());
        m.showNextNotice("{}");
        assertEquals("notice 7", shownAfterDelay(m));
        m.dialog.dismiss();
        // Id 9 again after notice 7: the stale notice 7 is not taken up, so nothing is shown.
        m.pendingNoticeIds = new Integer[]{9, 5, 3};
        m.showNextNotice("{}");
        assertNull(shownAfterDelay(m));
    }

    @Test
    public void confirmDialogRecordsItsFlag() {
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dvh);
        dialog.show();
        // The flag reads false before the click and true after it. The same click on the l2g view
        // also dismisses the dialog.
        assertFalse(PrefsStore.getBoolean("", "", false));
        dialog.findViewById(R.id.l2g).performClick();
        assertTrue(PrefsStore.getBoolean("", "", false));
        assertFalse(dialog.isShowing());
    }
}
