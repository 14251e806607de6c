package com.o.pay;

import app.asset.loader.AssetLoader;
import app.pay.PayManager;
import app.pay.PayParams;

import android.app.Activity;
import android.content.Context;

import com.gamesdk.core.plugin.ChannelPlugin;

// A pay channel: PayManager makes it, inits it from the start and hands it the pay requests of its type;
// the channel reports each result through onPayFinish, to its own listener and to PayManager.
public abstract class PayChannel extends ChannelPlugin {
    public interface PayFinishListener {
        void onPayFinished(PayParams params);
    }

    public PayFinishListener basePayFinish;
    public String feeInfo = "";

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams params);

    public int getPayAttribute() {
        return -1;
    }

    public String getFeeInfoFileName() {
        return "";
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    // The channel's fee points, from the asset getFeeInfoFileName() names (empty when there is none);
    // the channel takes pay requests either way.
    public boolean initFeeInfo(Context context) {
        feeInfo = AssetLoader.readEntryText(context, getFeeInfoFileName());
        return true;
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        basePayFinish = listener;
    }

    public void onPayFinish(PayParams params) {
        if (basePayFinish != null) {
            basePayFinish.onPayFinished(params);
        }
        PayManager.getSharedInstance().onPayFinish(params);
    }
}
