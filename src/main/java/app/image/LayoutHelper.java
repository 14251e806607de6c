package app.image;

import app.asset.loader.LogUtil;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a view until it is laid out, and logs the width it got.
 */
public class LayoutHelper {
    public static void observeWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LogUtil.logInfo("LayoutHelper", "width " + view.getWidth());
                }
            }
        });
    }
}
