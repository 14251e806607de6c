/*
 * Converts between pixels and dp or sp using the display metrics. The dp-to-px conversion is
 * delegated to TextViewHelper.
 */
package app.log.toast;

import android.content.Context;

import app.launch.ui.TextViewHelper;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return TextViewHelper.dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // Adding 0.5 before the cast rounds to nearest: 45 px at density 2 gives 23.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
