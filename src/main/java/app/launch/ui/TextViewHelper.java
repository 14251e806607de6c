/*
 * Turns a message string into one or more text lines appended to a LinearLayout. showMessage first
 * normalizes the message. It then either splits the message and adds one line per part, or logs it
 * and adds it whole. addTextLine creates each styled line through createTextView.
 */
package app.launch.ui;

import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.MessageTextView;

public class TextViewHelper {

    public static void showMessage(String message, View contentView) {
        if (contentView == null || message == null) return;

        if (!TextUtils.isEmpty(message)) {
            if (message.contains(StringDecoder.decrypt(new byte[]{}, 123))) {
                message = message.replace(StringDecoder.decrypt(new byte[]{}, 102),StringDecoder.decrypt(new byte[]{}, 179));
            }
        }

        String tag;
        String logMessage;
        if (!message.contains(StringDecoder.decrypt(new byte[]{}, 219))) {
            tag = StringDecoder.decrypt(new byte[]{}, 134);
            logMessage = StringDecoder.decrypt(new byte[]{}, 52);
        } else {
            // Each part of a multi-line message gets its own line view
            String[] texts = message.split(StringDecoder.decrypt(new byte[]{}, 162));
            // String.split drops trailing empty parts, so a message made only of separators yields
            // an empty array. That case falls through to the logging path, which adds the whole
            // message as one line.
            if (texts != null && texts.length > 0) {
                for (int i = 0; i < texts.length; i++) {
                    addTextLine(texts[i], contentView);
                }
                return;
            }
            tag = StringDecoder.decrypt(new byte[]{}, 252);
            logMessage = StringDecoder.decrypt(new byte[]{}, 139);
        }
        LogUtil.logWithStack(tag, logMessage);
        addTextLine(message, contentView);
    }

    public static void addTextLine(String text, View contentView) {
        // Any view that is not a LinearLayout is ignored without error.
        if (!(contentView instanceof LinearLayout)) return;
        LinearLayout linearLayout = (LinearLayout) contentView;
        TextView tv = createTextView(linearLayout.getContext());
        tv.setText(text);
        linearLayout.addView(tv);
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    public static MessageTextView createTextView(Context context) {
        MessageTextView textView = new MessageTextView(context);
        textView.setLineSpacing(dpToPx(context, 10), 1.0f);
        textView.setTextColor(Color.BLACK);
        // Size 16 uses TextView's default unit, scaled pixels, while the top margin of 4 set below
        // is in raw pixels.
        textView.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }
}
