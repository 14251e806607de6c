package app.pay;

import ad.sdk.core.manager.AppContext;
import app.util.SystemUtil;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.game.pay.GameCenterPayChannel;
import com.o.pay.PayChannel;
import com.payment.order.QuickPayChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

// The game's pay entry. The start makes the channels and inits them; each pay request goes through the
// minors' limit (DailyLimitManager), then to the handler a channel set, else to the channel of its type;
// each result is counted and given to the game's listener.
public class PayManager {
    public interface PayHandler {
        void onPay(PayParams params);
    }

    public static PayManager sharedInstance = new PayManager();
    public final LinkedHashMap<Integer, PayChannel> payItems = new LinkedHashMap<>();
    public final DailyLimitManager dailyLimit = new DailyLimitManager();
    public Application application;
    public PayHandler payHandler;
    public Runnable moreGameCallback;
    public int payStatus;
    public PayChannel.PayFinishListener payListener;

    public static PayManager getSharedInstance() {
        return sharedInstance;
    }

    // The start: a manager for this application, with its channels made and inited.
    public static void init(Application application) {
        sharedInstance = new PayManager();
        sharedInstance.application = application;
        sharedInstance.dailyLimit.loadPrefs("pay_limit");
        for (PayChannel channel : new PayChannel[]{new GameCenterPayChannel(), new QuickPayChannel()}) {
            sharedInstance.payItems.put(channel.getPayType(), channel);
            channel.init(application);
        }
    }

    public Application getApplication() {
        return application;
    }

    public void pay(Activity activity, PayParams params, PayChannel.PayFinishListener listener) {
        payListener = listener;
        pay(activity, params);
    }

    public void pay(Activity activity, PayParams params) {
        if (dailyLimit.checkAndWarn(params.getQuantity())) {
            params.setResultCode(1);
            onPayFinish(params);
            return;
        }
        if (payHandler != null) {
            payHandler.onPay(params);
            return;
        }
        PayChannel channel = findPayItem(params.getPayType());
        if (channel == null) {
            params.setResultCode(-1);
            onPayFinish(params);
            return;
        }
        channel.pay(activity, params);
    }

    public void onPayFinish(PayParams params) {
        dailyLimit.recordPayment(params);
        if (payListener != null) {
            payListener.onPayFinished(params);
        }
    }

    public PayChannel findPayItem(int payType) {
        return payItems.get(payType);
    }

    public void notifyPayItemInited(PayChannel channel) {
        payItems.put(channel.getPayType(), channel);
    }

    public void setPayHandler(PayHandler handler) {
        payHandler = handler;
    }

    public void setPayStatus(int status) {
        payStatus = status;
    }

    public void setMoreGameCallback(Runnable callback) {
        moreGameCallback = callback;
    }

    // The game's "more games" button.
    public void showMoreGames() {
        if (moreGameCallback != null) {
            moreGameCallback.run();
        }
    }

    // The text after the prefix a result carries ("prefix:value" gives "value"); text without one stays.
    public String stripResultPrefix(String result) {
        return result.substring(result.indexOf(':') + 1);
    }

    // An exit request with no game-centre SDK: the app's own dialog; confirm ends the game, cancel and
    // close keep it.
    public void handleExitRequest() {
        final Activity activity = AppContext.getInstance().getActivity();
        final ActionDialog dialog = new ActionDialog(activity);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SystemUtil.killAllProcesses(activity);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onResume(Activity activity) {
        for (PayChannel channel : new ArrayList<>(payItems.values())) {
            channel.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (PayChannel channel : new ArrayList<>(payItems.values())) {
            channel.onPause(activity);
        }
    }
}
