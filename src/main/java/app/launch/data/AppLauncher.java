/*
 * Starts app screens from any context. startAppActivity and launch open WebViewActivity with a
 * name extra on the main thread. startActivityWithExtras opens ExtrasActivity with three string
 * extras.
 */
package app.launch.data;

import app.asset.loader.LogUtil;
import app.asset.loader.ThreadUtils;
import app.singleton.SingletonBase;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.extras.ExtrasActivity;
import com.web.WebViewActivity;

public class AppLauncher extends SingletonBase {
    /**
     * Returns the instance that SingletonBase.getInstance supplies for this class.
     */
    public static AppLauncher getDefault(){
        return getInstance(AppLauncher.class);
    }

    public void startAppActivity(final Context context, final String name,
                                 final String description) {
        // The intent is built and started inside a Runnable posted through
        // ThreadUtils.runOnMainThread. The caller's context and strings are therefore captured as
        // final variables.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                AppLaunchData appConfig = new AppLaunchData();
                appConfig.name = name;
                appConfig.description = description;
                intent.putExtra(StringDecoder.decrypt(new byte[]{}, 213), appConfig.name);
                context.startActivity(intent);
            }
        });

    }

    public void startActivityWithExtras(Context context,String target,String key,String value){

        // Only an Activity context starts ExtrasActivity; any other context just logs the target
        // at debug level, and no screen opens.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, ExtrasActivity.class);
            intent.putExtra(StringDecoder2.decrypt2(new byte[]{}, 31),target);
            intent.putExtra(StringDecoder2.decrypt2(new byte[]{}, 226),key);
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 231),value);
            context.startActivity(intent);
        }else {
            LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 253),StringDecoder.decrypt(new byte[]{}, 173)+target);
        }
    }

    public void launch(Context context, String name) {
        // Same as startAppActivity with a null description.
        startAppActivity(context,name, null);
    }


}
