// Stand-in for the OPPO game-centre SDK's (com.nearme.game.sdk) pay callback: the members this app calls.
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback extends ApiCallback {
    void onCallCarrierPay(PayInfo payInfo, boolean result);
}
