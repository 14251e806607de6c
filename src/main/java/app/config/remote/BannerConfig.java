package app.config.remote;

import ad.sdk.core.manager.AppContext;
import app.display.cutout.DisplayCutoutHelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixreto.NoticeActivity;

// The app's display and consent settings: the game's main activity and its orientation from the
// manifest, the rest from the app's configuration (AppContext's config parser).
public class BannerConfig {
    public static BannerConfig instance;

    public static synchronized BannerConfig getInstance() {
        if (instance == null) {
            instance = new BannerConfig();
        }
        return instance;
    }

    public Context context() {
        return AppContext.getInstance().getContext();
    }

    public String config(String key) {
        XmlMapParser parser = AppContext.getInstance().getConfigParser();
        return parser != null ? parser.getValue(key, "") : "";
    }

    // The game's main activity: the manifest's launcher.
    public String getMainActivityName() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        return component != null ? component.getClassName() : "";
    }

    // The orientation the game's main activity declares (ActivityInfo.SCREEN_ORIENTATION_*).
    public int getDisplayMode() {
        try {
            ComponentName main = new ComponentName(context(), getMainActivityName());
            return context().getPackageManager().getActivityInfo(main, 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    public boolean isDebugMode() {
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void applyFullscreen(final Activity activity) {
        final Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi(activity);
        // Once the window is attached: on a screen with a cut-out the game draws beside it.
        window.getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && DisplayCutoutHelper.hasDisplayCutout(activity)) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attributes);
                }
            }
        });
    }

    public void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // The companies that run the game, named on the consent screen.
    public String[] getHosts() {
        String hosts = config("hosts");
        return TextUtils.isEmpty(hosts) ? new String[0] : hosts.split(",");
    }

    // The age-appropriateness code whose tip the consent screen shows.
    public int getAgeTipCode() {
        try {
            return Integer.parseInt(config("age_tip"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // The user notice that replaces the consent screen's default text.
    public String getUserNotice() {
        return config("user_notice");
    }

    // The text of the age-appropriateness tip for a code.
    public String getAgeTip(Activity activity, int code) {
        return config("age_tip_" + code);
    }

    // The tip shows on the notice screen.
    public void showDialog(Activity activity, String message) {
        activity.startActivity(new Intent(activity, NoticeActivity.class).putExtra(NoticeActivity.EXTRA_MESSAGE, message));
    }
}
