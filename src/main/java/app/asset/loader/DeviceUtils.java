package app.asset.loader;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

    // Width and height of the screen in pixels.
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
