package com.widget;

import android.content.Context;
import android.widget.TextView;

// One line of a message, as TextViewHelper lays it out.
public class MessageTextView extends TextView {
    public MessageTextView(Context context) {
        super(context);
    }
}
