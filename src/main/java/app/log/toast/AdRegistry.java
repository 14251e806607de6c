package app.log.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

// The ad views on screen, and the device facts their layout asks.
public class AdRegistry {
    public static final Set<View> views = new HashSet<>();

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void unregister(View view) {
        views.remove(view);
    }
}
