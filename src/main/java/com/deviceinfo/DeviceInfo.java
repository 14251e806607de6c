/*
 * Static getters that read device, build, battery, audio and network facts through the context
 * held by AppContext, plus values stored in MmkvStore. Several getters catch failures or null
 * results and answer an empty string, zero or Build.UNKNOWN instead. SESSION_ID is fixed when the
 * class loads, so it stays the same for every call in one process and changes with the next.
 */
package com.deviceinfo;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.MmkvStore;
import app.device.id.DeviceIdManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.UUID;

// The device facts the app reports, read from Android's own APIs and the app's store.
public class DeviceInfo {
    /**
     * Made once at class initialisation; a new process gets a new value.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();

    /**
     * Every context-based getter goes through this, so it relies on AppContext having been set up,
     * which the application does in attachBaseContext.
     */
    public static Context context() {
        return AppContext.getInstance().getContext();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getBootTimeMillis() {
        // Wall-clock now minus the time since boot gives the boot moment, e.g. 1,000,000 minus
        // 250,000 gives 750,000; changing the system clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getAndroidIdCompat() {
        // Settings.Secure can answer null; that case becomes an empty string.
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialCompat() {
        // From Android O, Build.getSerial needs a phone-state permission and throws
        // SecurityException without it; older versions read the static field.
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getSerialViaReflection() {
        return getSystemProperty("ro.serialno");
    }

    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection and its
            // static get(String) is invoked with a null receiver.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, key);
            return value != null ? value.toString() : "";
        } catch (Exception e) {
            // Any lookup or invocation failure gives an empty string instead of an exception.
            return "";
        }
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        try {
            // Goes through the application context; any failure, including a null manager or
            // connection info, gives an empty string.
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // The music stream's volume in the device's own steps, not a percentage; 0 when the audio
        // service is missing.
        return audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public static Intent batteryStatus() {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing; it can be null.
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getChargePlugged() {
        Intent status = batteryStatus();
        // 0 means not plugged in; other values are BatteryManager's plug types.
        return status != null ? status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
    }

    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        if (status == null) {
            return 0;
        }
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percentage, multiplying before dividing: level 45 with scale 50
        // gives 45*100/50 = 90; integer division truncates, and a scale of zero or less gives 0
        // rather than dividing by it.
        return scale > 0 ? status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    // Values that the device's id providers and the install's attribution leave in the app's store.
    public static String getCachedOaid() {
        // This getter and those below answer an empty string when their key has never been
        // written.
        return MmkvStore.getString("oaid", "");
    }

    public static String getStoredOaidB() {
        return MmkvStore.getString("oaid_b", "");
    }

    public static String getStoredSeedA() {
        return MmkvStore.getString("seed_a", "");
    }

    public static String getStoredSeedB() {
        return MmkvStore.getString("seed_b", "");
    }

    public static String getStoredSource() {
        return MmkvStore.getString("source", "");
    }

    public static String getStoredValueM() {
        return MmkvStore.getString("value_m", "");
    }

    public static String getBaseTag() {
        return MmkvStore.getString("base_tag", "");
    }

    public static String getBaseLabel() {
        return MmkvStore.getString("base_label", "");
    }

    public static String getBaseSource() {
        return MmkvStore.getString("base_source", "");
    }

    public static String getExtraTag() {
        return MmkvStore.getString("extra_tag", "");
    }

    public static String getExtraLabel() {
        return MmkvStore.getString("extra_label", "");
    }

    // Like the app's string decoders, it hands the text back as it stands; the key is not used.
    public static String encryptParams(String text, String key) {
        return text;
    }

    // The id of this process, as text.
    public static String neXdNDdKEfZuWzlNp() {
        return String.valueOf(Process.myPid());
    }
}
