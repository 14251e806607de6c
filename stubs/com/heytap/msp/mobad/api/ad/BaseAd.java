// Stand-in for the OPPO/HeyTap mobile ads SDK: what its ads share.
// Loading with a position id makes the ad ready (with an empty one it fails), showing it reports shown,
// destroying a shown ad reports closed. Loading answers later, on the main thread.
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BaseAd {
    public final Context context;
    public final String posId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public IBaseAdListener listener;
    public boolean shown;
    public boolean destroyed;

    public BaseAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setAdListener(IBaseAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(-1, "empty position id");
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        if (!destroyed && !shown) {
            shown = true;
            listener.onAdShow();
        }
    }

    public void destroyAd() {
        boolean closed = shown && !destroyed;
        destroyed = true;
        if (closed) {
            listener.onAdClose();
        }
    }

    // A plain view that shows the ad: a word on a light grey ground.
    public static TextView plainView(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(onClick);
        return view;
    }
}
