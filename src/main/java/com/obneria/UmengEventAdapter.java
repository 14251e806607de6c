/*
 * Connects the app's PlatformAdapter to Umeng analytics. init starts AnalyticsHelper, and both pay
 * overloads forward to UMGameAgent. The HashMap-based event picks a category for six known names
 * and copies the caller's parameters, skipping one key and turning some values into Integers. It
 * then adds DeviceInfo fields, passes the map through AnalyticsHelper.buildCommonParams and sends
 * it under a composed or raw event name. The other event overloads and the lifecycle hooks do
 * nothing.
 */
package com.obneria;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.asset.loader.LogUtil;
import app.report.PlatformAdapter;
import app.analytics.util.AnalyticsHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UmengEventAdapter extends PlatformAdapter {
    private static final String logTag = null;

    public UmengEventAdapter() {

    }

    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String message) {
    }

    @Override
    public boolean init(Context context) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 237));
        AnalyticsHelper.init(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 88), StringDecoder2.decrypt2(new byte[]{}, 53) + eventName);

        HashMap<String, Object> umengParams = new HashMap<String, Object>();
        // known event names map to a category; other events keep an empty one
        String category = "";
        // The chain stops at the first match; equals is called on eventName, so a null eventName
        // throws a NullPointerException here.
        if(eventName.equals(StringDecoder.decode(new byte[]{}, 194))){
            category = StringDecoder.decode(new byte[]{}, 188);
        }else if(eventName.equals(StringDecoder.decode(new byte[]{}, 150))){
            category = StringDecoder.decode(new byte[]{}, 155);
        }else if(eventName.equals(StringDecoder2.decrypt2(new byte[]{}, 117))){
            category = StringDecoder2.decrypt2(new byte[]{}, 193);
        }else if(eventName.equals(StringDecoder2.decrypt2(new byte[]{}, 18))){
            category = StringDecoder.decode(new byte[]{}, 202);
        }else if(eventName.equals(StringDecoder.decode(new byte[]{}, 167))){
            category = StringDecoder2.decrypt2(new byte[]{}, 237);
        }else if(eventName.equals(StringDecoder.decode(new byte[]{}, 91))){
            category = StringDecoder.decode(new byte[]{}, 77);
        }

        // params must be non-null. Keys in a map are unique, so the iteration order does not
        // change the resulting map.
        for(String key : params.keySet()){
            // This one decoded key is never copied into the Umeng map.
            if (StringDecoder.decode(new byte[]{}, 142).equals(key)){
                continue;
            }
            String value = params.get(key);

            // For keys that contain the decoded marker, a non-empty value is sent as an Integer
            // when it parses; "42" becomes 42. A value such as "4.5", or one beyond int range,
            // throws NumberFormatException and is kept as the original string.
            if(key.contains(StringDecoder2.decrypt2(new byte[]{}, 12)) && !TextUtils.isEmpty(value)){
                try {
                    umengParams.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    umengParams.put(key, value);
                }
            } else {
                umengParams.put(key, value);
            }
        }

        // Device fields are written after the caller's entries, so they overwrite any caller key
        // with the same name. The two extra fields below are added only when non-empty.
        umengParams.put(StringDecoder.decode(new byte[]{}, 223), DeviceInfo.getBaseTag());
        umengParams.put(StringDecoder.decode(new byte[]{}, 165), DeviceInfo.getBaseLabel());
        umengParams.put(StringDecoder.decode(new byte[]{}, 57), DeviceInfo.getBaseSource());
        if(!TextUtils.isEmpty(DeviceInfo.getExtraTag())){
            umengParams.put(StringDecoder2.decrypt2(new byte[]{}, 75), DeviceInfo.getExtraTag());
        }
        if(!TextUtils.isEmpty(DeviceInfo.getExtraLabel())){
            umengParams.put(StringDecoder2.decrypt2(new byte[]{}, 170), DeviceInfo.getExtraLabel());
        }


        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decrypt2(new byte[]{}, 6) + eventName + StringDecoder.decode(new byte[]{}, 80) + category + StringDecoder.decode(new byte[]{}, 164) + umengParams.toString());

        // The map is replaced by what buildCommonParams returns, so the events are sent with that
        // result, not the map logged above.
        umengParams = AnalyticsHelper.buildCommonParams(umengParams);
        // An empty category means eventName matched none of the six names, so the event is sent
        // under its own name.
        if(category.length() > 0){
            // For three specific names, one extra event is sent first. Its name joins a decoded
            // prefix, a value from params, a separator and the category.
            if(eventName.equals(StringDecoder2.decrypt2(new byte[]{}, 65)) || eventName.equals(StringDecoder2.decrypt2(new byte[]{}, 59)) || eventName.equals(StringDecoder.decode(new byte[]{}, 1))){
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 157) + params.get(StringDecoder.decode(new byte[]{}, 136)) + StringDecoder2.decrypt2(new byte[]{}, 211) + category, umengParams);
            }

            // The name segment comes from params, but a fixed decoded string replaces it when the
            // category contains a given substring. A missing params entry is concatenated as
            // "null".
            String name = params.get(StringDecoder.decode(new byte[]{}, 244));
            if(category.contains(StringDecoder.decode(new byte[]{}, 15))){
                name = StringDecoder2.decrypt2(new byte[]{}, 31);
            }

            // This composed event is sent for every matched category, so the three names checked
            // above produce two Umeng events per call.
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 242) + params.get(StringDecoder2.decrypt2(new byte[]{}, 120)) + StringDecoder.decode(new byte[]{}, 230) + name + StringDecoder.decode(new byte[]{}, 90) + category, umengParams);
        }else{
            MobclickAgent.onEventObject(context, eventName, umengParams);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Both pay overloads pass their arguments to UMGameAgent unchanged.
     */
    @Override
    public void pay(double cash, double gold, int source) {
        UMGameAgent.pay(cash, gold, source);
    }

    @Override
    public void pay(double cash, String currency, int amount, double cashAmount, int payType) {
        UMGameAgent.pay(cash, currency, amount, cashAmount, payType);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
