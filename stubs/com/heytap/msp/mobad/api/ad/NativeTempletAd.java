// Stand-in for the OPPO/HeyTap mobile ads SDK's template native ads: loading with a position id gives one
// ad whose view is a plain one that reports clicks, and which renders until it is destroyed; with an empty
// position id loading fails (as BaseAd loads). Its price (ECPM) is unknown, 0, unless set; the bidding
// outcome it is told is kept. It answers later, on the main thread.
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

public class NativeTempletAd extends BaseAd {
    public final INativeTempletAdListener templetListener;

    public NativeTempletAd(Context context, String posId, final INativeTempletAdListener listener) {
        super(context, posId);
        templetListener = listener;
        setAdListener(new IBaseAdListener() {
            @Override
            public void onAdReady() {
                listener.onAdSuccess(Collections.<INativeTempletAdView>singletonList(new TempletView()));
            }

            @Override
            public void onAdFailed(int code, String reason) {
                listener.onAdFailed(code, reason);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
            }
        });
    }

    public class TempletView implements INativeTempletAdView {
        public final TextView view = plainView(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetListener.onAdClick(TempletView.this);
            }
        });
        public int ecpm;
        public int winPrice = -1;
        public int lossPrice = -1;
        public boolean destroyed;

        @Override
        public void render() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        templetListener.onRenderFailed(-1, "destroyed", TempletView.this);
                    } else {
                        templetListener.onRenderSuccess(TempletView.this);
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
