/*
 * Shows a centered dialog screen, full width and as tall as its content, that closes when either
 * the zrd or the hqy view is clicked. onCreate sets orientation from BannerConfig (except on API
 * 26) and applies its fullscreen setting before super.onCreate. It then inflates the layout,
 * registers both click targets and sizes the window.
 */
package com.solvovo;

import app.config.remote.BannerConfig;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.ex.fccs.nearme.gamecenter.R;

public class SolvoVoDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Both ids lead to the same result, and neither tells the caller which one was pressed.
        if(v.getId() == R.id.zrd || v.getId() == R.id.hqy){
            finish();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        // Skipped only on API 26; on every other level the requested orientation comes from
        // BannerConfig's display mode.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(BannerConfig.getInstance().getDisplayMode());
        }
        BannerConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_auth_dialog);
        findViewById(R.id.zrd).setOnClickListener(this);
        findViewById(R.id.hqy).setOnClickListener(this);

        // Runs after the layout is set, so the window is full width with the content's height,
        // centered on screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // back is ignored; the dialog closes only through its buttons
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skipping super avoids Activity's default close-on-outside-touch handling, so taps
        // outside the dialog window are ignored.
        return false;
    }
}
