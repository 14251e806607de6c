package app.asset.loader;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.math.BigDecimal;

public final class NetUtil {

    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decrypt(new byte[]{}, 79))).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decrypt2(new byte[]{}, 100))) {
                    return StringDecoder2.decrypt2(new byte[]{}, 152);
                }
                String fallback = StringDecoder.decrypt(new byte[]{}, 80);
                switch (activeNetworkInfo.getSubtype()) {
                    case 3:
                        return StringDecoder2.decrypt2(new byte[]{}, 38);
                    case 5:
                        return StringDecoder.decrypt(new byte[]{}, 204);
                    case 6:
                        return StringDecoder2.decrypt2(new byte[]{}, 78);
                    case 7:
                        return StringDecoder.decrypt(new byte[]{}, 246);
                    case 8:
                        return StringDecoder2.decrypt2(new byte[]{}, 254);
                    case 9:
                        return StringDecoder2.decrypt2(new byte[]{}, 7);
                    case 10:
                        return StringDecoder.decrypt(new byte[]{}, 203);
                    case 12:
                        return StringDecoder.decrypt(new byte[]{}, 145);
                    case 13:
                        return StringDecoder.decrypt(new byte[]{}, 191);
                    case 14:
                        return StringDecoder.decrypt(new byte[]{}, 53);
                    case 15:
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
            return getResourceId(context, StringDecoder.decrypt(new byte[]{}, 100), StringDecoder2.decrypt2(new byte[]{}, 17));
        }
        return 0;
    }

    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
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
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData.get(key) != null) {
                value = "" + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static double divide2(double dividend, double divisor, int scale) {
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
