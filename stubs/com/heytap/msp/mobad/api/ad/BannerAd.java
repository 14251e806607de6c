// Stand-in for the OPPO/HeyTap mobile ads SDK's banner ad: a plain view that reports clicks; destroying the
// ad takes the view off the screen. Otherwise it acts as BaseAd says.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAd extends BaseAd {
    public final TextView view;

    public BannerAd(Context context, String posId) {
        super(context, posId);
        view = plainView(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
    }

    public View getAdView() {
        return view;
    }

    @Override
    public void destroyAd() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.destroyAd();
    }
}
