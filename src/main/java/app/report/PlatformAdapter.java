package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PlatformAdapter {

    public abstract boolean init(Context context);

    public void trackEvent(Context context, String eventName, HashMap<String, String> params) {}

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String label);

    public abstract void event(Context context, String eventName, HashMap<String, String> params);

    public abstract void pay(
        double amount,
        double price,
        int count
    );

    public abstract void pay(
        double amount,
        String orderId,
        int channel,
        double price,
        int count
    );

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(
        Activity activity,
        int requestCode,
        int resultCode,
        Intent data
    );
}
