// Stand-in for the OPPO/HeyTap mobile ads SDK's template native ads: loading with a position id gives one
// ad whose view is a plain one that reports clicks, and which renders until it is destroyed; with an empty
// position id loading fails. Its price (ECPM) is unknown, 0, unless set; the bidding outcome it is told is
// kept. It answers later, on the main thread.
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

public class NativeTempletAd {
    public final Context context;
    public final String posId;
    public final INativeTempletAdListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean destroyed;

    public NativeTempletAd(Context context, String posId, INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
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
                    listener.onAdSuccess(Collections.<INativeTempletAdView>singletonList(new TempletView()));
                }
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }

    public class TempletView implements INativeTempletAdView {
        public final TextView view = new TextView(context);
        public int ecpm;
        public int winPrice = -1;
        public int lossPrice = -1;
        public boolean destroyed;

        public TempletView() {
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setTextColor(Color.BLACK);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick(TempletView.this);
                }
            });
        }

        @Override
        public void render() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        listener.onRenderFailed(-1, "destroyed", TempletView.this);
                    } else {
                        listener.onRenderSuccess(TempletView.this);
                    }
                }
            });
        }

        @Override
        public void destroy() {
            destroyed = true;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public void notifyRankWin(int price) {
            winPrice = price;
        }

        @Override
        public void notifyRankLoss(int reason, String winner, int price) {
            lossPrice = price;
        }
    }
}
