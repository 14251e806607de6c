/*
 * Static helper that shows the given text in a short-duration Android toast.
 */
package app.log.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * toast showing static functions
 */
public class ToastUtils {

    public static void show(Context context, String text) {

        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
