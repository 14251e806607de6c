/*
 * Keeps a running payment count in SharedPreferences and, when a remote setting turns checks on,
 * refuses amounts that exceed caps tied to a level read once from MmkvStore. loadPrefs must run
 * first, because prefs starts null and every method that reads or writes prefs dereferences it.
 * recordPayment passes successful payments to addCount and stores a timestamp, and resetIfNewMonth
 * zeroes the count when that timestamp's month differs from the current one. checkAndWarn takes
 * the count from ServiceLocator.counterService when that service is set, compares the requested
 * amount with the caps for the level and shows a dialog through showDialog when it refuses.
 */
package app.pay;

import app.service.locator.counter.CounterService;
import ad.sdk.core.manager.AppContext;
import app.asset.loader.DeviceUtils;
import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;
import app.asset.loader.ThreadUtil;
import app.config.remote.BannerConfig;
import app.service.locator.ServiceLocator;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import com.config.ConfigStore;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.fccs.nearme.gamecenter.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DailyLimitManager {

    public SharedPreferences prefs = null;

    /**
     * -1 marks the level as not yet read, so checkAndWarn loads it on first use and caches it
     * afterwards.
     */
    public DailyLimitManager() {
        this.cachedLevel = -1;
        this.dailyCount = 0;
    }

    public int cachedLevel;
    public int dailyCount;

    public int getDailyCount() {
        return dailyCount;
    }

    public final void showDialog(String message) {
        // The dialog is built and shown on the UI thread, so this can be called from any thread,
        // but the dialog appears only after the method has returned.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.huj);
                dialog.setCancelable(true);
                // Back press closes the dialog and a tap outside does not, so the OK button set up
                // below is the other way to close it.
                dialog.setCanceledOnTouchOutside(false);
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // -2 is WRAP_CONTENT for both dimensions, and the content width set below
                        // fixes the actual width.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(attributes);
                }
                final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppContext.getInstance().getCurrentActivity()).inflate(R.layout.slb, null);
                final TextView viewById = linearLayout.findViewById(R.id.tv_content);
                final TextView viewById2 = linearLayout.findViewById(R.id.tv_OK);
                final int screenWidth = DeviceUtils.getScreenSize(AppContext.getInstance().getCurrentActivity()).getWidth();
                // Dialog takes four fifths of the screen width
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(screenWidth * 4 / 5, -2));
                viewById2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.cancel();
                    }
                });
                viewById.setText(message);
                dialog.show();
            }
        });
    }

    public void loadPrefs(final String s) {
        // Mode 0 is MODE_PRIVATE. The month check runs right after loading, so a count left over
        // from an earlier month is zeroed before any use.
        this.prefs = PayManager.getSharedInstance().getApplication().getApplicationContext().getSharedPreferences(s, 0);

        this.dailyCount = this.prefs.getInt(StringDecoder.decode(new byte[]{}, 196), 0);
        this.resetIfNewMonth();
    }

    public int getTotalCount() {
        return this.prefs.getInt(StringDecoder.decode(new byte[]{}, 107), 0);
    }

    public void recordPayment(final PayParams payParams) {
        this.resetIfNewMonth();
        // Only result code 0 counts; any other result leaves both counts and the timestamp
        // unchanged.
        if (payParams.getResultCode() == 0) {
            this.addCount(payParams.getQuantity());
            // resetIfNewMonth later reads this timestamp to decide whether to reset.
            this.prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 141), System.currentTimeMillis()).apply();
            try {
                final CounterService counterService = ServiceLocator.counterService;
                if (counterService != null) {
                    counterService.recordAmount(payParams.getQuantity());
                    // When the counter service is set, its count replaces the value addCount just
                    // raised; a throwable from the service is swallowed, so the local value stays
                    // in place.
                    this.dailyCount = ServiceLocator.counterService.getCount();
                }
            } catch (Throwable t) {
            }
        }
    }

    public void addCount(final int n) {
        // Two values move together: the in-memory count is saved under one key, and the stored
        // total read by getTotalCount is raised by n under another.
        this.dailyCount += n;
        this.prefs.edit().putInt(StringDecoder2.decrypt2(new byte[]{}, 152), this.getDailyCount()).apply();
        this.prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 152), this.getTotalCount() + n).apply();
    }

    // Clears the stored count when the saved timestamp lies in another calendar month
    public void resetIfNewMonth() {
        final Calendar instance = Calendar.getInstance();
        final long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        // Field 2 is Calendar.MONTH. If no timestamp has been stored, the current time is used as
        // the default, so the months match and nothing resets.
        final int value = instance.get(2);
        instance.setTimeInMillis(this.prefs.getLong(StringDecoder.decode(new byte[]{}, 200), currentTimeMillis));
        if (value != instance.get(2)) {
            this.prefs.edit().putInt(StringDecoder2.decrypt2(new byte[]{}, 193), 0).apply();
            this.dailyCount = 0;
        }
    }

    // Returns true and shows a warning dialog when the amount is not allowed for the cached level
    public boolean checkAndWarn(int n) {
        final String configValue = ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 231));
        // Returns false and skips all checks when the config value is missing or equals the
        // decoded string, unless debug mode forces the checks.
        if ((configValue == null || configValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 227))) && !BannerConfig.getInstance().isDebugMode()) {
            return false;
        }
        try {
            final CounterService counterService = ServiceLocator.counterService;
            if (counterService != null) {
                this.dailyCount = counterService.getCount();
            }
        } catch (Throwable t) {
        }
        if (this.cachedLevel == -1) {
            // When the string under the first key is empty, a second key is parsed, otherwise a
            // third. Integer.parseInt throws on text that is not a number, and nothing here
            // catches it.
            if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder2.decrypt2(new byte[]{}, 194), ""))) {
                this.cachedLevel = Integer.parseInt(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decrypt2(new byte[]{}, 44)));
            } else {
                this.cachedLevel = Integer.parseInt(MmkvStore.getString(StringDecoder2.decrypt2(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 3)));
            }
        }
        final String s = StringDecoder2.decrypt2(new byte[]{}, 183) + this.dailyCount + StringDecoder.decode(new byte[]{}, 232) + this.cachedLevel + StringDecoder.decode(new byte[]{}, 84) + (this.dailyCount + n);
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 153), s);
        String s2 = null;
        // A negative level, and any level from 0 to 7, always refuses with a fixed message, while
        // level 18 and above always passes.
        if (this.cachedLevel < 0) {
            s2 = StringDecoder2.decrypt2(new byte[]{}, 17);
        } else if (this.cachedLevel < 8) {
            s2 = StringDecoder2.decrypt2(new byte[]{}, 157);
        } else if (this.cachedLevel < 16) {
            // Levels 8 to 15 allow at most 5000 per call and 20000 in total. For example, with a
            // count of 18000 and n = 3000, the first test passes, but 21000 is over 20000, so n2 =
            // 2000 and 20.0 goes into the message.
            if (n <= 5000 && this.dailyCount + n <= 20000) {
                return false;
            }
            int n2;
            // The remaining allowance is floored at 0 when the count is already over the cap.
            if ((n2 = 20000 - this.dailyCount) < 0) {
                n2 = 0;
            }
            s2 = StringDecoder2.decrypt2(new byte[]{}, 115) + new DecimalFormat(StringDecoder2.decrypt2(new byte[]{}, 161)).format(n2 / 100.0f) + StringDecoder2.decrypt2(new byte[]{}, 40);
        } else if (this.cachedLevel < 18) {
            // Levels 16 and 17 double both caps, to 10000 per call and 40000 in total, and floor
            // the remainder at zero in the same way.
            if (n <= 10000 && this.dailyCount + n <= 40000) {
                return false;
            }
            int n3;
            if ((n3 = 40000 - this.dailyCount) < 0) {
                n3 = 0;
            }
            s2 = StringDecoder2.decrypt2(new byte[]{}, 162) + new DecimalFormat(StringDecoder.decode(new byte[]{}, 181)).format(n3 / 100.0f) + StringDecoder.decode(new byte[]{}, 197);
        } else {
            return false;
        }
        // Reaching this line means the amount is refused, so true is returned at once while the
        // dialog is posted.
        this.showDialog(s2);
        return true;
    }
}
