// Stand-in for the OPPO/HeyTap mobile ads SDK: one template native ad, which renders itself into its view
// and takes the outcome of the bidding it was in.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    void render();

    void destroy();

    View getAdView();

    int getECPM();

    void notifyRankWin(int price);

    void notifyRankLoss(int reason, String winner, int price);
}
