/*
 * Routes ad requests from an AdLoader to agent objects held in public fields, choosing the agent
 * and method by comparing the loader's type name with strings returned by StringDecoder and
 * StringDecoder2. loadAD can defer routing: while an init agent exists and has not finished, it
 * re-schedules itself every 2 seconds through ThreadUtils.runDelayed; otherwise a nonzero
 * delayLoadAdTime postpones dispatch once. closeAD, openAD and clearTimeOutAd use the same
 * first-match type switch, and each reports an unmatched type through onAdError with an empty
 * first argument. The routing methods skip the call when the chosen agent field is null, and the
 * lifecycle hooks are empty defaults for subclasses.
 */
package ads.manager;

import app.core.base.BaseHandler;
import app.core.base.FrameListener;
import app.core.base.LayoutListener;
import app.core.base.ScopeListener;
import app.core.base.ServiceHost;
import app.core.base.ViewListener;
import app.core.base.ViewNode;
import app.overlay.banner.DefaultBannerItem;
import app.asset.loader.LogUtil;
import app.asset.loader.ThreadUtils;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class BaseAdAdapter {
    /**
     * Set in the constructor from getLogTag(); because the constructor calls an overridable
     * method, a subclass override runs before that subclass's own fields are initialised, so it
     * should not read them.
     */
    public String TAG;
    public FrameListener baseIntersitialAgent;
    public ViewListener baseRewardVideoAgent;
    public ScopeListener baseBannerAgent;
    public ViewNode baseSplashAgent;
    public LayoutListener baseMsgAgent;
    /**
     * Delay in seconds; 0 means loadAD dispatches at once, and any other value is multiplied by
     * 1000, so 3 becomes 3000 ms.
     */
    private int delayLoadAdTime = 0;
    /**
     * When present and not yet initDone, loadAD keeps retrying instead of dispatching.
     */
    public ServiceHost baseInitAgent;

    /**
     * Default reports success without doing any work.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public BaseAdAdapter() {
        TAG = getLogTag();
    }

    /**
     * Default does nothing; subclasses may override it.
     */
    public void loadAndShowAD(AdLoader adloader) {

    }

    public abstract String getName();

    public abstract void checkAD(AdLoader adloader);


    /**
     * Only starts a session when an init agent exists and is not done; the callback is empty, so
     * nothing here reacts to the session's outcome.
     */
    public void loadAdSource(final ConfigStore bean) {
        if (baseInitAgent != null && !baseInitAgent.initDone) {
            baseInitAgent.handleSession(bean, new ServiceHost.Callback() {});
        }
    }

    public void loadAD(final AdLoader adloader) {
        LogUtil.logInfo(TAG, StringDecoder.decrypt(new byte[]{}, 166) + adloader.getAdTypeName());
        // Read once into a final local so the delayed runnable dispatches on the type name seen at
        // request time.
        final String adRequestTypeName = adloader.getAdTypeName();
        if ((baseInitAgent != null && !baseInitAgent.initDone) || delayLoadAdTime != 0) {
            LogUtil.logInfo(TAG,
                    adloader.getLoaderName() + StringDecoder.decrypt(new byte[]{}, 230) + adloader.getAdTypeName());
            // Retry every 2 s until the init agent is ready, otherwise wait the configured delay in seconds
            Runnable runnable;
            long realDelayTime;
            // A pending init takes priority over the delay: the retry calls loadAD again, which
            // re-checks both conditions. With delay 3 and init finishing before the first retry,
            // dispatch happens after 2 s plus 3 s.
            if (baseInitAgent != null && !baseInitAgent.initDone) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(adloader);
                    }
                };
                realDelayTime = 2 * 1000;
            } else {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Calls dispatchToAgent rather than loadAD, since loadAD would see the
                        // same nonzero delay and schedule itself again without end.
                        dispatchToAgent(adRequestTypeName, adloader);
                    }
                };
                // Computed when scheduling, so a later setDelayLoadAdTime does not change a
                // runnable already queued.
                realDelayTime = delayLoadAdTime * 1000;
            }
            ThreadUtils.runDelayed(runnable, realDelayTime);
            return;
        }

        // Reached only when no init is pending and the delay is 0.
        dispatchToAgent(adRequestTypeName, adloader);
    }


    /**
     * The first matching type name wins; several names go to baseMsgAgent with different methods,
     * and two names share onReset. A matched name whose agent is null gives the loader no callback
     * at all, unlike an unmatched name, which gets onAdError.
     */
    private void dispatchToAgent(String adRequestTypeName, AdLoader adloader) {
        if (adRequestTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 167))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onRefresh(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 83))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.release(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 38))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAttach(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 182))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.link(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 155))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onLoad(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 152))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onUnload(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 72))
                || adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 140))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onReset(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 59))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onCancel(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 179))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onClose(adloader);
            }
        } else if (adRequestTypeName.equals(StringDecoder.decrypt(new byte[]{}, 78))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onShow(adloader);
            }
        } else {
            // The empty first argument is passed for every routing error in this class.
            adloader.onAdError("", StringDecoder.decrypt(new byte[]{}, 224));
        }
    }

    /**
     * Same first-match routing as dispatchToAgent but for teardown; a matched type with a null
     * agent is silently ignored.
     */
    public void closeAD(AdLoader adLoader) {
        LogUtil.logInfo(TAG, StringDecoder2.decrypt2(new byte[]{}, 153) + adLoader.getAdTypeName());
        String adTypeName = adLoader.getAdTypeName();
        if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 184))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.unbind(adLoader);
            }
        } else if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 65))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onDetach(adLoader);
            }
        } else if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 237))) {
            if (baseSplashAgent != null) {
                // The splash agent's unlink takes no loader, unlike the other close calls.
                baseSplashAgent.unlink();
            }
        } else if (adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 239))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onFinish(adLoader);
            }
        } else if (adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 104))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onHide(adLoader);
            }
        } else {
            adLoader.onAdError("", StringDecoder.decrypt(new byte[]{}, 149));
        }
    }

    /**
     * Gives the splash agent the current init agent as its holder before logEvent, so the splash
     * agent uses whatever baseInitAgent is set at the time of the call.
     */
    public void openSplash(String src, String loaderKey, String adTypeName, String telDstLoader) {
        if (baseSplashAgent != null) {
            baseSplashAgent.holder = baseInitAgent;
            baseSplashAgent.logEvent(src, loaderKey, adTypeName, telDstLoader);
        } else {
            // A missing splash agent is only logged with a stack trace; the caller gets no error.
            LogUtil.logWithStack(TAG, StringDecoder2.decrypt2(new byte[]{}, 10));
        }
    }

    public void openAD(AdLoader loader, Placeholder placeholder) {
        LogUtil.logInfo(TAG, StringDecoder.decrypt(new byte[]{}, 144) + loader.getAdTypeName());
        String adTypeName = loader.getAdTypeName();
        // This type is matched on purpose with an empty branch, so it neither reaches an agent nor
        // falls through to onAdError.
        if (adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 107))) {
            // known type that has nothing to open
        } else if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 70))) {
            if (baseBannerAgent != null) {
                // Only the banner and splash branches pass the placeholder on.
                baseBannerAgent.bind(loader, placeholder);
            }
        } else if (adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 10))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onRemove(loader);
            }
        } else if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 0))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.dispatch(loader, placeholder);
            }
        } else if (adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 214))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onPrepare(loader);
            }
        } else if (adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 138))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onUpdate(loader);
            }
        } else {
            loader.onAdError("", StringDecoder2.decrypt2(new byte[]{}, 109));
        }
    }

    /**
     * Default returns false for every back press.
     */
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Default returns null; callers must handle the case where a subclass does not override it.
     */
    public DefaultBannerItem getNativeAd(AdLoader adLoader) {
        return null;
    }

    /**
     * Takes seconds and affects only loadAD calls made afterwards.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void applicationOnCreate(Application app) {

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void applicationAttachBaseContext(Application app, Context base) {

    }

    /**
     * Picks the agent as a BaseHandler and calls fail with the loader's request id. Eight type
     * names map to baseMsgAgent and two to baseIntersitialAgent; an unknown name is reported
     * through onAdError.
     */
    public void clearTimeOutAd(AdLoader adloader) {
        LogUtil.logInfo(TAG, StringDecoder.decrypt(new byte[]{}, 142) + adloader.getAdTypeName());
        BaseHandler agent = null;
        String adTypeName = adloader.getAdTypeName();
        if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 193))
                || adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 52))
                || adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 190))
                || adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 137))
                || adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 213))
                || adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 226))
                || adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 229))
                || adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 128))) {
            agent = baseMsgAgent;
        } else if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 233))) {
            agent = baseBannerAgent;
        } else if (adTypeName.equals(StringDecoder.decrypt(new byte[]{}, 102))
                || adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 22))) {
            agent = baseIntersitialAgent;
        } else if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 123))) {
            agent = baseSplashAgent;
        } else if (adTypeName.equals(StringDecoder2.decrypt2(new byte[]{}, 182))) {
            agent = baseRewardVideoAgent;
        } else {
            adloader.onAdError("", StringDecoder2.decrypt2(new byte[]{}, 240));
            // Return needed so an unknown type does not reach the null-agent check and exit
            // without the error.
            return;
        }
        // A known type whose agent field is null returns without notifying the loader.
        if (agent == null) {
            return;
        }
        agent.fail(adloader.getRequestId());
    }
}
