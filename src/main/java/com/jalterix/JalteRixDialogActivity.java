/*
 * Shows a centered dialog screen, full width and as tall as its content, that closes only when the
 * view with id tfc is clicked. Before super.onCreate it sets orientation from BannerConfig's
 * display mode and applies BannerConfig's fullscreen setting. After super.onCreate it inflates the
 * layout, registers the click listener and resizes the window.
 */
package com.jalterix;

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

public class JalteRixDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tfc){
            finish();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        // Skipped only on API 26 (Android O); every other level gets the display mode from
        // BannerConfig.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(BannerConfig.getInstance().getDisplayMode());
        }
        BannerConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_auth_dialog);
        findViewById(R.id.tfc).setOnClickListener(this);

        // Called after setContentView so the window spans the full width but only the layout's
        // height, centered by the next call.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // back is ignored; the dialog closes only through its button
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not calling super skips Activity's default close-on-outside-touch handling, so taps
        // outside the window do not finish this activity.
        return false;
    }
}
