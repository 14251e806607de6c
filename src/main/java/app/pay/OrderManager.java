package app.pay;

import com.paybridge.PayBridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// The order in progress: orderPay keeps it (its values as text, for the reports that follow) and
// launches it; the game's exit request runs the exit callback a channel set.
public class OrderManager {
    public static final OrderManager instance = new OrderManager();
    public HashMap<String, String> orderTempInfo = new HashMap<>();
    public Runnable openExitGameCallback;

    public static OrderManager getInstance() {
        return instance;
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    public void orderPay(Map<?, ?> order) {
        HashMap<String, String> info = new HashMap<>();
        for (Map.Entry<?, ?> entry : order.entrySet()) {
            info.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        orderTempInfo = info;
        PayBridge.launchPay(new JSONObject(info).toString());
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }
}
