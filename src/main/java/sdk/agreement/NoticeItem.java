/*
 * Keeps the agreed flag in the private "agreement" preferences file so the answer survives
 * restarts. agree and disagree write it asynchronously with apply, and isAgreed answers false
 * until agree has run.
 */
package sdk.agreement;

import android.content.Context;
import android.content.SharedPreferences;

// The player's consent to the agreements, kept across starts; callback hears the consent screen's outcome.
public class NoticeItem {
    public static NoticeItem instance;
    public Context context;
    public Callback callback;

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    public static synchronized NoticeItem getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeItem();
        }
        // Reset on every call to the application context, so the singleton never holds an
        // Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences("agreement", Context.MODE_PRIVATE);
    }

    public boolean isAgreed() {
        return prefs().getBoolean("agreed", false);
    }

    public void agree() {
        prefs().edit().putBoolean("agreed", true).apply();
    }

    public void disagree() {
        prefs().edit().putBoolean("agreed", false).apply();
    }
}
