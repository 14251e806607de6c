/*
 * Keeps the native ads an ad id refers to, as item data in one sparse array and the on-screen
 * controller in another, and picks which view class shows each ad. dispatchNativeAd chooses a view
 * from the controller's dispatch type, then ad type name and subtype, and schedules show, which
 * stores the view and hooks a close listener. That listener removes both entries for the id, so
 * data and view leave together when a view closes. Negative ids are never stored; the single
 * splash view is held in its own field instead.
 */
package sdk.ad.nativead;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.asset.loader.ThreadUtils;
import app.asset.loader.LogUtil;
import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import ads.manager.Ad;
import ad.sdk.core.manager.AppContext;
import app.ads.banner.view.OnCloseListener;
import app.ads.banner.view.BannerController;
import app.overlay.banner.BannerItem;
import app.overlay.banner.DefaultBannerItem;
import ad.dualslot.DualAdView;
import ad.dualslot.NativeBannerAdView;
import ad.dualslot.NativeMsgAdView;
import ad.dualslot.SplashAdView;
import ad.dualslot.NativeCardView;
import ad.dualslot.NativeSplashAdView;
import ad.dualslot.SplashCard;
import ad.dualslot.BannerAdView;
import ad.dualslot.NativeBannerView;
import ad.dualslot.NativeAdCardView;
import ad.dualslot.HintOverlayView;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.host.AdDisplayActivity;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    public String TAG = StringDecoder.decrypt(new byte[]{},36);

    //广告数据存储
    private SparseArray<BannerItem> nativeDataArray = new SparseArray<>(); //广告id --数据
    /**
     * Holds a view only while it is showing: show adds it and its close listener removes it, so a
     * missing entry means the ad is not on screen.
     */
    private SparseArray<BannerController> nativeViewArray = new SparseArray<>(); //广告id --view
    /**
     * The one splash view showNatSplash keeps at a time; it is cleared by the close listener when
     * its controller id is -1.
     */
    private NativeSplashAdView nativeSplashView;
    public static NativeAdManager instance;

    /**
     * Lazily builds the shared instance; synchronized so that two first calls on different threads
     * get the same object.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /** Shows the ads whose data is here and that no view shows yet (they came while the game was away). */
    public void showPendingAd() {
        // Pending controllers are gathered first because dispatchNativeAd can call
        // removeNativeData, which would shift the indexes of the loop below while it runs.
        List<AdController> pending = new ArrayList<>();
        for (int i = 0; i < nativeDataArray.size(); i++) {
            // Data with no registered view has not been shown; ads that already have a view are
            // left alone.
            if (nativeViewArray.get(nativeDataArray.keyAt(i)) == null) {
                pending.add(nativeDataArray.valueAt(i).getController());
            }
        }
        for (AdController controller : pending) {
            dispatchNativeAd(controller, null);
        }
    }



    private BannerController createViewByAdType(Context context, List<AdController> controllers, List<DefaultBannerItem> bannerItems){
        for (int i = 0; i < controllers.size(); i++) {
            if(!controllers.get(i).getAdTypeName().equals(StringDecoder2.decrypt2(new byte[]{},95))){
                return null;
            }
        }
        return null;

    }

    private BannerController createViewByAdType(Context context, AdController controller, DefaultBannerItem bannerItem){
        String adType = controller.getAdTypeName();
        int subtype = controller.getAdSubtype();

        BannerController baseNativeView = null;
        // Ad type names are compared in order and the first match wins; a name that matches none
        // leaves the view null, which dispatchNativeAd reports as a failure.
        if (adType.equals(StringDecoder.decrypt(new byte[]{},241))) {
            // For subtype 27, the parameter is parsed as a list of ads: two ads with a non-empty
            // parameter give a DualAdView, fewer than two give a SplashCard, and three or more
            // give no view.
            if(subtype == 27){
                String param = controller.getParam(StringDecoder2.decrypt2(new byte[]{},176));
                List<AdController> adLoaders = AdOverlayManager.instance().parseAdList(param);
                if(!TextUtils.isEmpty(param) && adLoaders.size() == 2){
                    baseNativeView = new DualAdView(context,param);
                }else if(adLoaders != null && adLoaders.size() < 2){
                    baseNativeView = new SplashCard(context,bannerItem);
                }
            }else{
                switch (subtype){
                    // Subtypes 16, 17 and 18 share the full splash view; every other subtype of
                    // this type falls back to SplashCard.
                    case 16:
                    case 17:
                    case 18:
                        baseNativeView = new SplashAdView(context, bannerItem);
                        break;
                    default:
                        baseNativeView = new SplashCard(context,bannerItem);
                        break;
                }
            }
        } else if (adType.equals(StringDecoder2.decrypt2(new byte[]{},54))) {
            baseNativeView = new NativeAdCardView(context,bannerItem);
        } else if (adType.equals(StringDecoder2.decrypt2(new byte[]{},37))) {
            // Banner subtypes map as 5 to BannerAdView, 6 to 8 to NativeMsgAdView, and anything
            // else, including 9 or 4, to NativeBannerAdView.
            if(subtype == 5){
                baseNativeView = new BannerAdView(context,bannerItem);
            }else if(subtype > 5 && subtype < 9 ){
                baseNativeView = new NativeMsgAdView(context,bannerItem);
            }else{
                baseNativeView = new NativeBannerAdView(context, bannerItem);
            }
        } else if (adType.equals(StringDecoder2.decrypt2(new byte[]{},145))) {
            baseNativeView = new NativeSplashAdView(context,bannerItem);
        } else if (adType.equals(StringDecoder.decrypt(new byte[]{},228))) {
            baseNativeView = new NativeBannerView(context,bannerItem);
        } else if (adType.equals(StringDecoder2.decrypt2(new byte[]{},112))) {
            // This type opens a separate activity instead of building a view, so the method still
            // returns null; NEW_TASK is needed because the context passed in is the Application,
            // not an Activity.
            Intent intent = new Intent(context, AdDisplayActivity.class);
            intent.putExtra(StringDecoder.decrypt(new byte[]{},55),controller.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return baseNativeView;
    }

    private void show(AdController controller, Ad adCallback, BannerController baseNativeView){
        // The listener is set before the view is shown so a close at any point cleans up; id -1 is
        // not stored in the arrays, so only the splash field is cleared for it.
        baseNativeView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                if(controller.getId() != -1){
                    removeBaseNativeView(controller.getId());
                    removeNativeData(controller.getId());
                }else{
                    nativeSplashView = null;
                }
            }
        });
        // putBaseNativeView ignores negative ids, so a splash with id -1 is never registered here.
        putBaseNativeView(controller.getId(),baseNativeView);
        if(adCallback != null){
            baseNativeView.show(adCallback);
        }else{
            // With no caller callback, a default one is built from the controller so the view
            // always has one.
            baseNativeView.show(AdOverlayManager.instance().createAdCallback(controller));
        }
    }

    public boolean closeEmbeddedAd(AdController controller){
        // Only acts when the overlay manager still knows this id; the ad is detached before the
        // view closes, and closing the view fires the listener that drops both array entries.
        AdController registered = AdOverlayManager.instance().getAdById(controller.getId());
        if(registered != null){
            registered.detachAd(controller);
            BannerController baseNativeView = nativeViewArray.get(controller.getId());
            if(baseNativeView != null){
                baseNativeView.close();
                return true;
            }
        }
        return false;
    }

    public void closeNativeAD(String adKey) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdController controller = nativeDataArray.valueAt(i).getController();
                LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{},106), StringDecoder.decrypt(new byte[]{},97) + controller.getAdKey());
                if (TextUtils.equals(controller.getAdKey(), adKey)) {
                    // Entries with this key that have no view are skipped, so only an ad that is
                    // on screen can be closed.
                    if (nativeViewArray.get(controller.getId()) == null) {
                        continue;
                    }
                    LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{},215), StringDecoder2.decrypt2(new byte[]{},10) + controller.getId());
                    closeNativeAdById(controller.getId());
                    // Stops after the first close because the close listener removes data entries
                    // and would shift the indexes being looped over.
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecoder.decrypt(new byte[]{},73), StringDecoder2.decrypt2(new byte[]{},5), e);
        }
    }

    public void closeNativeAdById(int id) {
        BannerController messageView = getBaseNativeViewById(id);
        if (messageView != null) {
            messageView.close();
        }
    }

    public boolean openEmbeddedAd(BannerItem data, Ad callback) {
        try {
            // Shown at once, unlike dispatchNativeAd; the cast fails for data that is not a
            // DefaultBannerItem, which lands in the catch and returns false.
            show(data.getController(), callback, new NativeCardView(AppContext.getInstance().getApplication(),(DefaultBannerItem)data));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int adId, BannerController baseNativeView) {
        if(adId >= 0){
            nativeViewArray.put(adId,baseNativeView);
        }
    }

    public BannerController getBaseNativeViewById(int id) {
        if(id >= 0)
            return nativeViewArray.get(id);
        return null;
    }

    public void removeBaseNativeView(int id) {
        if(id >= 0){
            nativeViewArray.remove(id);
        }
    }

    public void putNativeData(int adId, Object obj) {
        // The first data stored for an id wins; a second put for the same id is ignored until
        // removeNativeData clears it.
        if(adId >= 0 &&  nativeDataArray.get(adId) == null){
            nativeDataArray.put(adId, (BannerItem) obj);
        }
    }

    public Object getNativeDataById(int id) {
        if(id >= 0)
            return  nativeDataArray.get(id);
        return null;
    }


    public void removeNativeData(int id) {

        // Unlike the other accessors this has no negative-id guard; a missing id only logs.
        LogUtil.logWithStack(TAG, StringDecoder.decrypt(new byte[]{},1));

        if(nativeDataArray.get(id) != null){

            LogUtil.logWithStack(TAG, StringDecoder2.decrypt2(new byte[]{},172) + id +StringDecoder.decrypt(new byte[]{},193) + nativeDataArray.size());

            nativeDataArray.remove(id);
            LogUtil.logWithStack(TAG,StringDecoder2.decrypt2(new byte[]{},106) + nativeDataArray.size());
        }else{
            LogUtil.logWithStack(TAG,StringDecoder2.decrypt2(new byte[]{},245) + id);
        }
    }

    public void eventCallBack(int id, int eventType, Object obj) {
        BannerController messageView = nativeViewArray.get(id);
        // Only event type 1, a click, is forwarded to the view; other types do nothing.
        if(eventType == 1){
            messageView.onClick();
        }
    }


    /**
     * Builds the view for the ad by its dispatch type and shows it after a short delay.
     */
    public boolean dispatchNativeAd(AdController controller, Ad adCallback) {
        LogUtil.logInfo(TAG, StringDecoder.decrypt(new byte[]{},26)+controller.getId());

        String type = controller.getDispatchType();
        BannerItem bannerItem = AdOverlayManager.instance().getBannerItem(controller);

        Application application = AppContext.getInstance().getApplication();
        BannerController baseNativeView = null;
        // Casting a null item is allowed, so this line runs before the null check below without
        // failing.
        DefaultBannerItem adItem = (DefaultBannerItem) bannerItem;
        String adName = controller.getAdName();

        if(bannerItem == null){
            LogUtil.logInfo(TAG,StringDecoder2.decrypt2(new byte[]{}, 122));
            return false;
        }
        if (type.equals(StringDecoder2.decrypt2(new byte[]{},31))) {
            // Under this dispatch type, one ad type name goes through createViewByAdType; every
            // other name is shown in a HintOverlayView, with events tracked before and after it is
            // built.
            if(!controller.getAdTypeName().equals(StringDecoder.decrypt(new byte[]{},230))){
                controller.trackEvent(StringDecoder.decrypt(new byte[]{},121),
                        controller.getParam(StringDecoder2.decrypt2(new byte[]{},54)));

                baseNativeView = new HintOverlayView(application,adItem);
                controller.trackEvent(StringDecoder2.decrypt2(new byte[]{},124), StringDecoder.decrypt(new byte[]{},192));
            } else {
                baseNativeView = createViewByAdType(application, controller, adItem);
            }
        } else if (type.equals(StringDecoder2.decrypt2(new byte[]{},156))) {
            baseNativeView = new NativeSplashAdView(application,adItem);
        } else if (type.equals(StringDecoder2.decrypt2(new byte[]{},58))) {
            baseNativeView = createViewByAdType(application, controller, adItem);
            // For the ad type name checked here a null view counts as handled, so the method
            // returns true without reporting a failure or removing data.
            if(baseNativeView == null && StringDecoder2.decrypt2(new byte[]{},195).equals(controller.getAdTypeName())){
                return true;
            }
        } else {
            // An unknown dispatch type is reported and its data dropped, so showPendingAd will not
            // retry it.
            controller.reportEvent(StringDecoder.decrypt(new byte[]{},96),
                    StringDecoder.decrypt(new byte[]{},7)+adName);
            LogUtil.logInfo(TAG, StringDecoder2.decrypt2(new byte[]{},150)+adName);
            removeNativeData(controller.getId());
            return false;
        }

        if (baseNativeView == null) {
            controller.reportEvent(StringDecoder.decrypt(new byte[]{},130), StringDecoder2.decrypt2(new byte[]{},101));
            LogUtil.logInfo(TAG, StringDecoder.decrypt(new byte[]{},196));
            // Dropping the data here means a failed ad is not picked up again by showPendingAd.
            removeNativeData(controller.getId());
            return false;
        }

        BannerController finalBaseNativeView = baseNativeView;
        // show runs 200 ms later, so the view is not in nativeViewArray yet when this method
        // returns true.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                show(controller, adCallback, finalBaseNativeView);
            }
        },200L);

        return true;
    }


    public void showNatSplash(BannerItem itemData) {
        // Closing the old splash first keeps at most one on screen; its close listener clears the
        // field, which is then set to the new view.
        if(nativeSplashView != null){
            nativeSplashView.close();
        }
        AdController controller = itemData.getController();
        nativeSplashView = new NativeSplashAdView(AppContext.getInstance().getApplication(),(DefaultBannerItem)itemData);
        show(controller, AdOverlayManager.instance().createAdCallback(controller), nativeSplashView);
    }

}
