/*
 * Offers a payment through two other registered channels, types 11 and 10, instead of charging by
 * itself. pay() builds a PopupDialog, then asks bindSecondButton and bindFirstButton whether each
 * channel is found and initialised. When both are, the dialog is shown and the user chooses. When
 * only one is, PayBridge is started directly with JSON from buildPayJson. Closing the dialog
 * reports result code 2 through onPayFinish. Several steps send an analytics event built from the
 * OrderManager temp info plus device identifiers; submitPayOrder also places the order through
 * OrderManager before its event.
 */
package com.payment.order;

import app.util.strings.StringDecoder;
import ad.sdk.core.manager.AppContext;
import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;
import app.pay.OrderManager;
import app.pay.PayManager;
import app.pay.PayParams;
import app.pay.PopupDialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.paybridge.PayBridge;
import com.deviceinfo.DeviceInfo;
import com.o.pay.PayChannel;
import com.solteFen.Ooo.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayChannel extends PayChannel {
    /**
     * Public constant with a null value; no method shown here reads it.
     */
    public static final String NULL_TEXT = null;
    /**
     * Matches the literal that getPayType returns; the two must change together.
     */
    public static final int PAY_TYPE = 13;
    /**
     * Matches the literal that getPayAttribute returns.
     */
    public static final int PAY_ATTRIBUTE = 2;

    @Override
    public int getPayType() {
        return 13;
    }

    @Override
    public int getPayAttribute() {
        return 2;
    }

    @Override
    public String getFeeInfoFileName() {
        // The fee info file name comes from StringDecoder at run time rather than from a literal.
        return StringDecoder.decode(new byte[]{}, 144);
    }

    @Override
    public boolean init(Context context) {
        // Repeat calls after a successful init return at once, so registration with PayManager and
        // onInitFinish are not run again.
        if (isInited()) {
            return true;
        }
        // Registration happens only after initFeeInfo succeeds. On failure nothing is registered
        // and false is returned, so a later call runs the same steps again.
        if (initFeeInfo(context)) {
            PayManager.getSharedInstance().notifyPayItemInited(this);
            onInitFinish();
            return true;
        }
        return false;
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        // An uninitialised channel still completes the request: the caller gets result code -2
        // through onPayFinish instead of silence.
        if (!isInited()) {
            payParams.setResultCode(-2);
            onPayFinish(payParams);
            return;
        }
        // The dialog must exist before the two bind calls, because they attach their click
        // listeners to it and hook its dismissal to the other channels' finish callbacks.
        final PopupDialog payDialog = createPayDialog(payParams);
        // Each bind call looks up its own channel and returns false without touching the dialog if
        // that channel is missing or not initialised.
        boolean bindSecondButton = bindSecondButton(payDialog, payParams);
        boolean bindFirstButton = bindFirstButton(payDialog, payParams);
        LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 21) + bindSecondButton + StringDecoder.decode(new byte[]{}, 115) + bindFirstButton);
        // With both channels available the dialog lets the user choose; with only one it is started directly
        if (bindSecondButton && bindFirstButton) {
            payDialog.show();
            // The event is sent only when OrderManager holds non-empty temp info; otherwise the
            // dialog is shown with no event.
            HashMap<String, String> orderTempInfo = OrderManager.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                HashMap hashMap = new HashMap();
                hashMap.put(StringDecoder.decode(new byte[]{}, 122), DeviceInfo.getSerialCompat());
                hashMap.put(StringDecoder.decode(new byte[]{}, 14), DeviceInfo.getAndroidIdCompat());
                // Five values are copied from the order temp info under new keys. A key that is
                // absent there stores null in the event map.
                hashMap.put(StringDecoder.decode(new byte[]{}, 206), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 132)));
                hashMap.put(StringDecoder.decode(new byte[]{}, 53), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 122)));
                hashMap.put(StringDecoder.decode(new byte[]{}, 100), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 219)));
                hashMap.put(StringDecoder.decode(new byte[]{}, 119), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 55)));
                hashMap.put(StringDecoder.decode(new byte[]{}, 65), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 99)));
                // An optional serialized map in the temp info is merged last, so its entries can
                // overwrite the identifier and order keys set above.
                String str = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 8));
                if (str != null && str.length() > 0) {
                    try {
                        hashMap.putAll(PrefsStore.parseStringMap(str));
                    } catch (Exception e) {
                        // A parse failure is only logged. The event still goes out with the fields
                        // gathered before the merge.
                        LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 195) + e.toString());
                    }
                }
                AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 216), hashMap);
            }
        } else if (bindSecondButton || bindFirstButton) {
            // The one available channel is picked by the same flags: type 11 if the second binding
            // succeeded, otherwise 10. When neither binding succeeds, neither branch runs, so no
            // dialog is shown and onPayFinish is not called.
            PayBridge.launchPay(buildPayJson(payParams, bindSecondButton ? 11 : 10));
        }
    }

    /**
     * Shared close path for the dialog's two fallback image buttons. It records the event, reports
     * result code 2, and then dismisses the dialog.
     */
    public final void finishDialogPay(PayParams payParams, PopupDialog popupDialog) {
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 104));
        HashMap<String, String> orderTempInfo = OrderManager.getInstance().getOrderTempInfo();
        // Same event assembly as in pay(): device identifiers, five temp info fields, and optional
        // parsed extras, sent only when temp info is present.
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder.decode(new byte[]{}, 17), DeviceInfo.getSerialCompat());
            hashMap.put(StringDecoder.decode(new byte[]{}, 37), DeviceInfo.getAndroidIdCompat());
            hashMap.put(StringDecoder.decode(new byte[]{}, 245), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 53)));
            hashMap.put(StringDecoder.decode(new byte[]{}, 125), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 121)));
            hashMap.put(StringDecoder.decode(new byte[]{}, 107), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 188)));
            hashMap.put(StringDecoder.decode(new byte[]{}, 16), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 147)));
            hashMap.put(StringDecoder.decode(new byte[]{}, 240), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 210)));
            hashMap.put(StringDecoder.decode(new byte[]{}, 197), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 137)));
            String str = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 115));
            if (str != null && str.length() > 0) {
                try {
                    hashMap.putAll(PrefsStore.parseStringMap(str));
                } catch (Exception e) {
                    LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 77) + e.toString());
                }
            }
            AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 140), hashMap);
        }
        // The result goes to onPayFinish before dismiss, so the dialog is still open when the
        // finish callback runs.
        payParams.setResultCode(2);
        onPayFinish(payParams);
        popupDialog.dismiss();
    }

    public final PopupDialog createPayDialog(final PayParams payParams) {
        // The dialog is built from the application context taken from AppContext, not from the
        // Activity passed to pay().
        final PopupDialog popupDialog = new PopupDialog(AppContext.getInstance().getContext(), payParams.getQuantity(), payParams.getPayDescription());
        // Back and outside taps cannot close the dialog, so it ends only through the bound
        // buttons, the close images, or a finish callback from channel 10 or 11.
        popupDialog.setCancelable(false);
        popupDialog.setTitle(StringDecoder.decode(new byte[]{}, 94));
        // Without a window the views cannot be looked up, and null is returned before any listener
        // or percent is set.
        if (popupDialog.getWindow() == null) {
            return null;
        }
        // The view is resolved by resource name in the app's own package. getIdentifier returns 0
        // for an unknown name, findViewById then yields null, and control falls to the else
        // branch.
        ImageView imageView = popupDialog.getWindow().findViewById(AppContext.getInstance().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 107), DeviceInfo.getPackageName()));
        if (imageView != null) {
            // This listener does inline the same work as finishDialogPay: event, result code 2,
            // onPayFinish, dismiss.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> orderTempInfo = OrderManager.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put(StringDecoder.decode(new byte[]{}, 195), DeviceInfo.getSerialCompat());
                        hashMap.put(StringDecoder.decode(new byte[]{}, 8), DeviceInfo.getAndroidIdCompat());
                        hashMap.put(StringDecoder.decode(new byte[]{}, 98), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 17)));
                        hashMap.put(StringDecoder.decode(new byte[]{}, 124), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 7)));
                        hashMap.put(StringDecoder.decode(new byte[]{}, 104), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 125)));
                        hashMap.put(StringDecoder.decode(new byte[]{}, 135), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 68)));
                        hashMap.put(StringDecoder.decode(new byte[]{}, 143), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 42)));
                        hashMap.put(StringDecoder.decode(new byte[]{}, 206), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 30)));
                        String str = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 119));
                        if (str != null && str.length() > 0) {
                            try {
                                hashMap.putAll(PrefsStore.parseStringMap(str));
                            } catch (Exception e) {
                                LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 126) + e.toString());
                            }
                        }
                        AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 73), hashMap);
                    }
                    payParams.setResultCode(2);
                    QuickPayChannel.this.onPayFinish(payParams);
                    popupDialog.dismiss();
                }
            });
        } else {
            // Used only when the first image is absent. Two alternative images are looked up, and
            // either one that exists is wired to the same close path.
            ImageView imageView2 = popupDialog.getWindow().findViewById(AppContext.getInstance().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 254), DeviceInfo.getPackageName()));
            ImageView imageView3 = popupDialog.getWindow().findViewById(AppContext.getInstance().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 29), DeviceInfo.getPackageName()));
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 46));
            if (imageView2 != null) {
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routed through the static startDialogPay, which calls finishDialogPay on
                        // the enclosing channel.
                        QuickPayChannel.startDialogPay(QuickPayChannel.this, payParams, popupDialog);
                    }
                });
            }
            if (imageView3 != null) {
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuickPayChannel.startDialogPay(QuickPayChannel.this, payParams, popupDialog);
                    }
                });
            }
        }
        // Set on every path that has a window, after the listeners, using the amount from the
        // request.
        popupDialog.setPercent(payParams.getAmount());
        return popupDialog;
    }

    /**
     * Static wrapper so the anonymous listeners can reach finishDialogPay with an explicit channel
     * argument.
     */
    public static void startDialogPay(QuickPayChannel channel, PayParams payParams, PopupDialog popupDialog) {
        channel.finishDialogPay(payParams, popupDialog);
    }

    public final boolean bindSecondButton(final PopupDialog popupDialog, PayParams payParams) {
        // Channel 11 must already be registered with PayManager and initialised. Otherwise the
        // dialog gets no cancel listener from this method.
        PayChannel findPayItem = PayManager.getSharedInstance().findPayItem(11);
        if (findPayItem == null || !findPayItem.isInited()) {
            return false;
        }
        // Installed on channel 11 so that when that channel finishes a payment, this dialog
        // closes. It replaces any listener set there before, including one from an earlier pay()
        // call.
        PayChannel.PayFinishListener finishListener = new PayChannel.PayFinishListener() {
            @Override
            public void onPayFinished(PayParams result) {
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
            }
        };
        findPayItem.setOnBasePayFinish(finishListener);
        // The order uses a new PayParams built from a map of the request. The API version and type
        // set next go on that new object, not on payParams.
        final PayParams orderParams = new PayParams(PayParams.toMap(payParams));
        orderParams.setApiVersion(2);
        orderParams.setPayType(11);
        // The dialog's cancel control places a type 11 order instead of closing the dialog.
        popupDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured orderParams is built once per pay() call, so every tap on this
                // control submits the same values.
                QuickPayChannel.submitOrderTask(orderParams, 11);
            }
        });
        return true;
    }

    public final boolean bindFirstButton(final PopupDialog popupDialog, PayParams payParams) {
        // Mirror of bindSecondButton for channel 10, wired to the dialog's confirm control instead
        // of its cancel control.
        PayChannel findPayItem = PayManager.getSharedInstance().findPayItem(10);
        if (findPayItem == null || !findPayItem.isInited()) {
            return false;
        }
        PayChannel.PayFinishListener finishListener = new PayChannel.PayFinishListener() {
            @Override
            public void onPayFinished(PayParams result) {
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
            }
        };
        findPayItem.setOnBasePayFinish(finishListener);
        final PayParams orderParams = new PayParams(PayParams.toMap(payParams));
        orderParams.setApiVersion(2);
        orderParams.setPayType(10);
        popupDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickPayChannel.submitOrderTask(orderParams, 10);
            }
        });
        return true;
    }

    /**
     * The channel type i is written beside six request fields. For example, with only channel 11
     * available, pay() passes 11 here.
     */
    public final String buildPayJson(PayParams payParams, int i) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, 73), payParams.getSubject());
            jSONObject.put(StringDecoder.decode(new byte[]{}, 167), payParams.getQuantity());
            jSONObject.put(StringDecoder.decode(new byte[]{}, 218), payParams.getPayDescription());
            jSONObject.put(StringDecoder.decode(new byte[]{}, 62), i);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 199), payParams.getOutTradeNo());
            jSONObject.put(StringDecoder.decode(new byte[]{}, 60), payParams.getSummary());
            jSONObject.put(StringDecoder.decode(new byte[]{}, 6), payParams.getReturnUrl());
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return jSONObject.toString();
        }
    }

    /**
     * Static entry point used by the dialog listeners; it only forwards to submitPayOrder.
     */
    public static void submitOrderTask(PayParams payParams, int i) {
        submitPayOrder(payParams, i);
    }

    public static void submitPayOrder(PayParams payParams, int i) {
        Map hashMap = new HashMap();
        hashMap.put(StringDecoder.decode(new byte[]{}, 247), payParams.getSubject());
        hashMap.put(StringDecoder.decode(new byte[]{}, 182), payParams.getQuantity());
        hashMap.put(StringDecoder.decode(new byte[]{}, 202), payParams.getPayDescription());
        // The type written here is the one the bind method set on the copy (11 or 10), which
        // matches the argument i.
        hashMap.put(StringDecoder.decode(new byte[]{}, 92), payParams.getPayType());
        hashMap.put(StringDecoder.decode(new byte[]{}, 38), payParams.getSummary());
        hashMap.put(StringDecoder.decode(new byte[]{}, 113), payParams.getReturnUrl());
        // One fixed entry is added to every order alongside the request fields.
        hashMap.put(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 79));
        HashMap extraParams = payParams.getParams();
        if (extraParams != null && !extraParams.isEmpty()) {
            // Extra request params are copied last, so an extra key equal to one of the fixed keys
            // replaces that value.
            for (String key : (Set<String>) extraParams.keySet()) {
                hashMap.put(key, extraParams.get(key));
            }
        }
        // The temp info is read after orderPay, so the event reflects whatever state OrderManager
        // keeps once this order is placed.
        OrderManager.getInstance().orderPay(hashMap);
        HashMap<String, String> orderTempInfo = OrderManager.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap eventParams = new HashMap();
            eventParams.put(StringDecoder.decode(new byte[]{}, 114), DeviceInfo.getSerialCompat());
            eventParams.put(StringDecoder.decode(new byte[]{}, 37), DeviceInfo.getAndroidIdCompat());
            eventParams.put(StringDecoder.decode(new byte[]{}, 77), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 72)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 51), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 20)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 124), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 75)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 198), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 175)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 147), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 213)));
            // Unlike the other events, this one also records the channel type i, as a string.
            eventParams.put(StringDecoder.decode(new byte[]{}, 15), String.valueOf(i));
            String str = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 182));
            if (str != null && str.length() > 0) {
                try {
                    eventParams.putAll(PrefsStore.parseStringMap(str));
                } catch (Exception e) {
                    // As elsewhere, a bad extras string is only logged, and the event is still
                    // sent without those extras.
                    LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 2) + e.toString());
                }
            }
            AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 53), eventParams);
        }
    }
}
