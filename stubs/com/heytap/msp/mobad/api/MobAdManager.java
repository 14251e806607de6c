// Stand-in for the OPPO/HeyTap mobile ads SDK (com.heytap.msp.mobad.api), served by no registry: its
// set-up. An app id makes it ready; an empty one fails. It answers later, on the main thread.
package com.heytap.msp.mobad.api;

import com.heytap.msp.mobad.api.listener.IInitListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MobAdManager {
    public static MobAdManager instance;

    public static synchronized MobAdManager getInstance() {
        if (instance == null) {
            instance = new MobAdManager();
        }
        return instance;
    }

    public void init(Context context, final String appId, final IInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed("empty app id");
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
