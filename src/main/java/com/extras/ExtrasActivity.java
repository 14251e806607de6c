/*
 * Builds one "key = value" line per intent extra and shows them all in a plain TextView that is
 * the whole content.
 */
package com.extras;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// The screen that AppLauncher.startActivityWithExtras opens: it shows the extras it was started with.
public class ExtrasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An extra with no value prints as "null"; with no extras at all the screen stays
            // blank.
            for (String key : extras.keySet()) {
                text.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
