/*
 * Shows a message in a window pinned to the top of the screen and closes when the close view is
 * tapped or the user touches outside the window. onCreate sets the orientation and window
 * attributes first, then calls super.onCreate and inflates the layout. BannerConfig's display mode
 * chooses between a full-width landscape strip at the very top and a portrait placement pushed
 * below the status bar by getStatusBarHeight. The text comes from the launching intent, and a
 * boolean true is then written through PrefsStore.
 */
package com.ixreto;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.config.remote.BannerConfig;
import app.log.toast.DensityUtils;
import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ex.fccs.nearme.gamecenter.R;

public class NoticeActivity extends  Activity {
    /**
     * Intent extra key that onCreate reads the message from; if a caller omits it, getStringExtra
     * returns null and the TextView shows no text.
     */
    public static final String EXTRA_MESSAGE = StringDecoder2.decrypt2(new byte[]{},91);
    public TextView messageView;
    public String message;

    /**
     * Finds a dimension resource by name with getIdentifier and returns its pixel size. It returns
     * 0 when no id is found and falls back to 30dp converted to pixels if any exception is thrown.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder2.decrypt2(new byte[]{},69),
                    StringDecoder2.decrypt2(new byte[]{},84), StringDecoder.decode(new byte[]{},113));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtils.dpToPx(this, 30.0F);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 根据应用target sdk和系统sdk控制
        int targetSdkVersion = this.getApplicationInfo().targetSdkVersion;
        int orientationType = BannerConfig.getInstance().getDisplayMode();
        // When the app targets P or later and the device runs API 26 or 27, the configured
        // orientation is only logged and never requested. Every other combination applies it.
        if (targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{},121),
                    StringDecoder2.decrypt2(new byte[]{},92));
        } else {
            setRequestedOrientation(orientationType);
        }
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to whatever is behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE, which onTouchEvent uses
        // to close the activity.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window window = getWindow();
        // Zero decor padding, TOP gravity and no horizontal margin place the window flush against
        // the top edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.horizontalMargin = 0;
        // 控制位置
        if (orientationType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0;
        }
        // Landscape windows sit at y=0. Otherwise the window moves down by the status bar height,
        // so a failed lookup (0) also leaves it at the top edge.
        lp.y = orientationType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 0 : getStatusBarHeight();
        window.setAttributes(lp);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a87);
        this.findViewById(R.id.ri6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeActivity.this.finish();
            }
        });

        // A missing extra gives null here, which setText below shows as empty text.
        message = getIntent().getStringExtra(EXTRA_MESSAGE);
        messageView = findViewById(R.id.e1e);
        // 横竖屏适配
        if (orientationType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{},140),
                    StringDecoder2.decrypt2(new byte[]{},13));
            // Landscape uses smaller 10sp left-aligned text across the full width with 10dp side
            // margins and a 2dp top margin. These params replace whatever the inflated layout gave
            // the view.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dpToPx(this, 10);
            params.rightMargin = DensityUtils.dpToPx(this, 10);
            params.topMargin = DensityUtils.dpToPx(this, 2);
            messageView.setLayoutParams(params);
        }

        messageView.setText(message);

        // Runs on every onCreate, including recreation after a configuration change, and always
        // writes true.
        PrefsStore.putBoolean(StringDecoder.decode(new byte[]{},104),StringDecoder.decode(new byte[]{},44), true);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives only because of FLAG_WATCH_OUTSIDE_TOUCH set in onCreate; it is
        // consumed and finishes the activity.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
