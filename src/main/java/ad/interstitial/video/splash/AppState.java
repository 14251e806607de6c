/*
 * Shows a splash ad through the SDK's SplashAd or LandSplashAd classes, with a bottom strip
 * showing the host app's name, version and icon, and reports the ad's lifecycle through an
 * AdController. show() picks the activity, widens its window into the display cutout on Android P
 * and later, and hands off to renderAd(), which builds the bottom view, arms a 9-second timeout
 * and creates the ad with this object as its listener. The SDK callbacks report each stage either
 * through the AdController instance, when its id is not -1, or through the static
 * AdController.reportEvent with adId. release() runs once per render: it cancels the timeout,
 * reports closing, destroys the ad and restores the cutout mode that show() saved.
 */
package ad.interstitial.video.splash;

import app.asset.loader.LogUtil;
import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import ads.manager.Ad;
import ad.sdk.core.manager.AppContext;
import app.config.remote.BannerConfig;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.ad.utils.AdWindowHelper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class AppState implements ISplashAdListener {

    /**
     * Only one of these two is created per render, chosen by the display mode in renderAd();
     * release() destroys and nulls whichever exists.
     */
    public SplashAd splashAd = null;
    public LandSplashAd landSplashAd = null;
    /**
     * Filled on the first render only when still empty, so a value set earlier is kept across
     * renders.
     */
    public String appName = "";
    public String appVersion = "";
    public AdController adInfo = null;
    /**
     * Reset in show(), set by onAdClick() and onAdDismissed(); while true, a dismissal does not
     * release the ad.
     */
    public boolean clicked = false;
    /**
     * Cleared in renderAd() and set on the first release(), so extra release() calls return at
     * once.
     */
    public boolean released;
    /**
     * Cleared by onAdShow() or by a dismissal without a click; the timeout reports a failure only
     * while it is true, and release() calls cancel() only once it is false.
     */
    public boolean notYetShown = true;
    public String adId;

    /**
     * Created with the no-argument constructor, so the timeout runs on the looper of the thread
     * that builds this object.
     */
    public Handler handler = new Handler();
    public Runnable timeoutTask;

    /**
     * Saved from the window in show() and written back to cutoutActivity in release().
     */
    public int savedCutoutMode;
    public Activity cutoutActivity;

    /**
     * A null ad skips rendering and goes straight to release(), which then reports nothing because
     * no ad object exists yet.
     */
    public void show(AdController ad, Ad src) {
        clicked = false;
        if (ad != null) {
            Activity activity;
            if (src != null) {
                activity = src.getActivity();
            } else {
                activity = AppContext.instance().getTopActivity();
            }
            // On P and later the window is switched to short-edges cutout mode; the old mode and
            // the activity are kept so release() can undo the change on the same window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                savedCutoutMode = lp.layoutInDisplayCutoutMode;
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
                cutoutActivity = activity;
            }
            adId = ad.getAdId();
            AdOverlayManager.instance().getOverlayLayout(StringDecoder.decode(new byte[]{}, 105));
            renderAd(activity, ad);
        } else {
            release();
        }
    }

    /**
     * Looks up the bottom layout and its views by resource name in the host package at runtime, so
     * no compiled resource ids are needed. If the package lookup fails, the stack trace is printed
     * and the bottom view is still used, just without name, version or icon.
     */
    public final void renderAd(Activity activity, AdController adInfo) {

        this.adInfo = adInfo;

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int bottomLayoutId = activity.getResources().getIdentifier(
                StringDecoder2.decrypt2(new byte[]{}, 85),
                StringDecoder2.decrypt2(new byte[]{}, 132),
                activity.getPackageName());
        View bottomView = layoutInflater.inflate(bottomLayoutId, null, false);

        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            if (TextUtils.isEmpty(appName)) {
                appName = activity.getResources().getString(labelRes);
            }

            if (TextUtils.isEmpty(appVersion)) {
                appVersion = packageInfo.versionName;
            }

            int appNameId = activity.getResources().getIdentifier(
                    StringDecoder2.decrypt2(new byte[]{}, 217),
                    StringDecoder.decode(new byte[]{}, 67),
                    activity.getPackageName());
            int appVersionId = activity.getResources().getIdentifier(
                    StringDecoder2.decrypt2(new byte[]{}, 160),
                    StringDecoder.decode(new byte[]{}, 232),
                    activity.getPackageName());

            TextView nameTextView = bottomView.findViewById(appNameId);
            TextView versionTextView = bottomView.findViewById(appVersionId);
            int appIconId = activity.getResources().getIdentifier(
                    StringDecoder2.decrypt2(new byte[]{}, 47),
                    StringDecoder2.decrypt2(new byte[]{}, 35),
                    activity.getPackageName());
            ImageView appImageView = bottomView.findViewById(appIconId);

            nameTextView.setText(appName);
            versionTextView.setText(appVersion);
            appImageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The SDK fetch timeout is 10 * 1000 = 10000 ms, while the local timeout below fires at 9
        // * 1000 = 9000 ms, one second earlier.
        SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(10 * 1000).
                setBottomArea(bottomView).build();
        // Reports a failure and releases the ad if it has not been shown before the timeout.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Acts only if no show callback has arrived; otherwise the ad is left alone.
                if (isNotYetShown(AppState.this)) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decrypt2(new byte[]{}, 57));
                    // An id of -1 routes reporting to the static reportEvent keyed by adId; every
                    // callback here uses the same split.
                    if (getAdInfo(AppState.this).getId() != -1) {
                        getAdInfo(AppState.this).reportFailed(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decrypt2(new byte[]{}, 142));
                    } else {
                        AdController.reportEvent(StringDecoder2.decrypt2(new byte[]{}, 106), AdController.AdEvent.FAILED, getAdId(AppState.this));
                    }
                    releaseFromHolder(AppState.this);
                }
            }
        };
        // Cleared again so that a release() after this render does its work even if an earlier
        // render was already released.
        released = false;
        handler.postDelayed(timeoutTask, 9 * 1000);
        AdWindowHelper.onAdSkip(AppContext.instance().getApplication(), StringDecoder2.decrypt2(new byte[]{}, 132), adInfo);

        // Display mode 1 creates a SplashAd, any other value a LandSplashAd; an instance that
        // still exists is reused and its constructor is not called again.
        if (BannerConfig.getInstance().getDisplayMode() == 1) {
            if (splashAd == null) {
                splashAd = new SplashAd(activity, adInfo.getAdId(), this, splashAdParams);
            }
        } else {
            if (landSplashAd == null) {
                landSplashAd = new LandSplashAd(activity, adInfo.getAdId(), this, splashAdParams);
            }
        }

    }



    /**
     * After a click, onAdDismissed() leaves the ad alive, so this is the path that releases it
     * once a click has been recorded.
     */
    public void releaseIfClicked() {
        if (clicked) {
            release();
        }
    }


    /**
     * This overload does nothing; only the String overload records the show.
     */
    @Override
    public void onAdShow() {

    }

    /**
     * Marks the ad as shown, which stops the timeout from reporting a failure and makes release()
     * call cancel() before recycle().
     */
    @Override
    public void onAdShow(final String s) {

        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 96) + s);
        AdWindowHelper.onAdSkip(AppContext.instance().getApplication(), StringDecoder.decode(new byte[]{}, 21), adInfo);
        notYetShown = false;
        if (adInfo.getId() != -1) {
            adInfo.reportShow();
            adInfo.reportExpose();
        } else {
            AdController.reportEvent(StringDecoder2.decrypt2(new byte[]{}, 60), AdController.AdEvent.SHOW, adId);
            AdController.reportEvent(StringDecoder2.decrypt2(new byte[]{}, 40), AdController.AdEvent.DISMISS, adId);
        }
    }

    /**
     * Setting clicked keeps a later onAdDismissed() from releasing the ad.
     */
    @Override
    public void onAdClick() {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decrypt2(new byte[]{}, 224));
        AdWindowHelper.onAdSkip(AppContext.instance().getApplication(), StringDecoder.decode(new byte[]{}, 113), adInfo);
        if (adInfo.getId() != -1) {
            adInfo.reportClick();

        } else {
            AdController.reportEvent(StringDecoder.decode(new byte[]{}, 40), AdController.AdEvent.CLICK, adId);
        }
        clicked = true;
    }

    /**
     * This overload does nothing; failures are handled by the code-and-reason overload.
     */
    @Override
    public void onAdFailed(String s) {

    }

    /**
     * Reports the code and reason, then releases, which also removes the pending timeout.
     */
    @Override
    public void onAdFailed(int code, final String errorReason) {

        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 32) + code + StringDecoder2.decrypt2(new byte[]{}, 107) + errorReason);
        AdWindowHelper.onAdSkip(AppContext.instance().getApplication(), StringDecoder2.decrypt2(new byte[]{}, 175), adInfo);
        if (adInfo.getId() != -1) {
            adInfo.reportFailed(String.valueOf(code), errorReason);
        } else {
            AdController.reportEvent(StringDecoder.decode(new byte[]{}, 15), AdController.AdEvent.FAILED, adId);
        }
        release();
    }

    /**
     * A dismissal without a prior click counts as shown and releases at once; after a click the ad
     * is kept and releaseIfClicked() must release it.
     */
    @Override
    public void onAdDismissed() {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decrypt2(new byte[]{}, 167));
        AdWindowHelper.onAdSkip(AppContext.instance().getApplication(), StringDecoder.decode(new byte[]{}, 150), adInfo);
        if (!clicked) {
            notYetShown = false;
            release();
        }
        clicked = true;
    }


    /**
     * Destroy errors are swallowed, so the fields are always nulled and the cutout mode is still
     * restored.
     */
    public final void release() {
        if (released) {
            return;
        }
        released = true;
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // Reporting happens only if renderAd() created an ad object; with id -1 a CLOSE event is
        // sent instead of cancel and recycle.
        if (landSplashAd != null || splashAd != null) {
            if (adInfo.getId() != -1) {
                if (!notYetShown) {
                    adInfo.cancel();
                }
                adInfo.recycle();
            } else {
                AdController.reportEvent(StringDecoder.decode(new byte[]{}, 228), AdController.AdEvent.CLOSE, adId);
            }
        }
        if (landSplashAd != null) {
            try {
                landSplashAd.destroyAd();
            } catch (Exception e) {

            }
            landSplashAd = null;
        }
        if (splashAd != null) {
            try {
                splashAd.destroyAd();
            } catch (Exception e) {

            }
            splashAd = null;
        }

        // Restores the display cutout mode saved in show(), on the activity it was changed on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cutoutActivity != null) {
            // cutoutActivity is cleared before the restore, so the saved mode is written back at
            // most once.
            Activity activity = cutoutActivity;
            cutoutActivity = null;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = savedCutoutMode;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * These static accessors give the anonymous timeout Runnable its access to the instance's
     * state.
     */
    public static void releaseFromHolder(AppState holder) {
        holder.release();
    }

    public static AdController getAdInfo(AppState holder) {
        return holder.adInfo;
    }

    public static String getAdId(AppState holder) {
        return holder.adId;
    }

    public static boolean isNotYetShown(AppState holder) {
        return holder.notYetShown;
    }
}
