package app.ads.banner.view;

import app.log.toast.AdRegistry;
import app.asset.loader.LogUtil;
import app.asset.loader.ThreadUtils;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.DefaultBannerItem;
import ads.manager.Ad;
import ads.manager.AdController;
import ads.manager.AdManager;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBannerView extends FrameLayout implements BannerController {

    public DefaultBannerItem session;
    public AdController tracker;
    public Animator animator;
    public List<View> childViews =  new ArrayList<>();
    public BannerHolder.Builder adSource;
    public OnCloseListener closeListener;
    public List<AdController> trackers;
    public List<DefaultBannerItem> ads;

    public boolean visible = false;
    public Bitmap bitmap;

    public AbstractBannerView(@NonNull Context context, DefaultBannerItem banner) {
        this(context, null, banner);
    }

    public AbstractBannerView(@NonNull Context context, @Nullable AttributeSet attrs, DefaultBannerItem banner) {
        this(context, attrs, 0, banner);
    }

    public AbstractBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, DefaultBannerItem banner) {
        super(context, attrs, defStyleAttr);
        session = banner;

        if (banner != null && banner.getController() != null) {
            session = banner;
            tracker = banner.getController();
            setupViews();
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void show(Ad ad) {
        if (tracker == null) {
            // Ignore showing if no tracker
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 219));
        } else if (getParent() != null) {
            // Already attached to a parent
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 208) + this);
            tracker.reportError(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 15), "", "");
        } else {
            loadAd(ad);
        }
    }

    public void release(int cause) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecoder2.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 167), e);
        }

        try {
            removeAllViews();
            AdRegistry.unregister(this);
            childViews.clear();
        } catch (Exception e) {
            LogUtil.logException(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 127), e);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }

        if (cause == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }

                if (tracker != null) {
                    if (tracker.getState() != -1) {
                        tracker.complete();
                    } else {
                        AdController.track(tracker.getTrackingUrl(StringDecoder2.decode(new byte[]{}, 87)), AdController.TrackType.CLOSE, tracker.getSessionId());
                        AdController.track(tracker.getTrackingUrl(StringDecoder2.decode(new byte[]{}, 156)), AdController.TrackType.SKIP, tracker.getSessionId());
                        AdController.track(tracker.getTrackingUrl(StringDecoder.decode(new byte[]{}, 164)), AdController.TrackType.VIEW, tracker.getSessionId());
                    }
                    tracker.reset();
                }
            } catch (Exception e) {
                LogUtil.logException(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 14), e);
            }
            try {
                if (session != null) {
                    session.dispose(); // Release session
                    session = null;
                }

                // Remove more references
                closeListener = null;
                adSource = null;
                tracker = null;
            } catch (Exception e) {
                LogUtil.logException(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 120), e);
            }
        }
    }

    @Override
    public void close() {
        release(1);
    }

    @Override
    public void onClick() {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (tracker != null) {
                        AdManager.getInstance().trackClick(tracker.getState());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil.logWithStack(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 210) + e);
                }
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /*-----------------------------------------------*/
    public abstract String getAdType();

    public abstract void loadAd(Ad ad);

    public abstract void applyBitmap(Bitmap bitmap);

    public abstract void attachChildView(View page);

    public abstract boolean isReady();

    public abstract void setupViews();

    public abstract void reportError(Ad ad, String errorType);

    public abstract void trackImpression(Ad ad);

    public abstract void bindSource(BannerHolder holder);
}
