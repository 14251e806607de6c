/*
 * Groups stateless device and app helpers. They produce a network type label, look up resource ids
 * and manifest meta-data strings, test the screen size class, divide decimals with rounding and
 * switch an activity to immersive mode. Most of them return 0 or "" when the context is null or a
 * lookup fails.
 */
package app.asset.loader;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

public final class NetUtil {

    /**
     * Returns "" with no context or no connected or connecting network. A type name that matches
     * the decoded name gets its own label; otherwise the mobile subtype is mapped to a label.
     */
    public static String getNetworkType(Context context) {
        if (context != null) {
            // The service name is decoded at runtime and the result cast to ConnectivityManager.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decrypt(new byte[]{}, 79))).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decrypt2(new byte[]{}, 100))) {
                    return StringDecoder2.decrypt2(new byte[]{}, 152);
                }
                String fallback = StringDecoder.decrypt(new byte[]{}, 80);
                // Eleven subtypes have their own labels; any other, such as GPRS or EDGE, gets the
                // fallback label.
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder2.decrypt2(new byte[]{}, 38);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return StringDecoder.decrypt(new byte[]{}, 204);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecoder2.decrypt2(new byte[]{}, 78);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecoder.decrypt(new byte[]{}, 246);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return StringDecoder2.decrypt2(new byte[]{}, 254);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return StringDecoder2.decrypt2(new byte[]{}, 7);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecoder.decrypt(new byte[]{}, 203);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return StringDecoder.decrypt(new byte[]{}, 145);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder.decrypt(new byte[]{}, 191);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder.decrypt(new byte[]{}, 53);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder2.decrypt2(new byte[]{}, 217);
                    default:
                        return fallback;
                }
            }
        }
        return "";
    }

    public static int getDefaultResourceId(Context context) {
        if (context != null) {
            // Looks up a decoded resource name and type; 0 means there is no such resource.
            return getResourceId(context, StringDecoder.decrypt(new byte[]{}, 100), StringDecoder2.decrypt2(new byte[]{}, 17));
        }
        return 0;
    }

    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getIdentifier returns 0 when the name is not found, and an unknown package also
                // gives 0.
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static String getMetaDataString(Context context, String key) {
        String value = "";
        try {
            // A null context or missing meta-data bundle throws inside the try and ends with "".
            // Values are turned into text by concatenation, so an integer 5 becomes "5".
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.get(key) != null) {
                value = "" + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isLargeScreen(Context context) {
        // Compares only the size bits, so both large and xlarge screens count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static double divide(double dividend, double divisor, int scale) {
        // Building each BigDecimal from Double.toString avoids binary expansion: divide(2, 3, 2)
        // gives 0.67 with half-up rounding. A zero divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setImmersiveMode(Activity activity) {
        // The flags hide the status and navigation bars; sticky immersive hides them again after a
        // swipe reveals them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
