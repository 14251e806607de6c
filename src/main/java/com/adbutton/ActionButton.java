/*
 * A FrameLayout with one centred TextView filling it; the background colour goes on the frame and
 * the text colour on the inner view.
 */
package com.adbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad's action button: a coloured frame around its text.
 */
public class ActionButton extends FrameLayout {
    public final TextView textView;

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the label cover the whole frame, so its centre
        // gravity centres the text in the button.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Callers set the label through this view; the frame itself holds no text.
     */
    public TextView getTextView() {
        return textView;
    }

    public void setButtonBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setButtonTextColor(int color) {
        textView.setTextColor(color);
    }
}
