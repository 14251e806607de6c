package com.paybridge;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;
import app.pay.PayManager;
import app.pay.PayParams;

import org.json.JSONException;

import java.util.HashMap;

// Launches the pay of an order given as JSON: its fields become the pay request (PayParams) that
// PayManager hands to the channel of its type, on the current activity.
public class PayBridge {
    public static void launchPay(String order) {
        HashMap<String, String> fields = new HashMap<>();
        try {
            fields = PrefsStore.parseStringMap(order);
        } catch (JSONException e) {
            LogUtil.logWithStack("PayBridge", "order: " + e);
        }
        PayManager.getSharedInstance().pay(AppContext.getInstance().getActivity(), new PayParams(fields));
    }
}
