// Stand-in for the OPPO/HeyTap mobile ads SDK: told whether its set-up succeeded.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
