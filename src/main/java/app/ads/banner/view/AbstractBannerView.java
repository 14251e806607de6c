/*
 * Base view for a banner ad placed on an overlay. A constructor given an item that has a
 * controller links the two and calls the subclass's setupViews. show refuses when there is no
 * controller or the view already has a parent; otherwise loadAd has the subclass size the layout,
 * and showAd fills the view with the item's content view or bitmap, binds the views to the item
 * through a holder, adds the view to the overlay named by getAdType and reports an impression.
 * Closing runs release(1), which tears down the views and animation, notifies the close listener,
 * reports to the controller and drops the item, controller and holder references.
 */
package app.ads.banner.view;

import app.log.toast.AdRegistry;
import app.asset.loader.LogUtil;
import app.asset.loader.ThreadUtils;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.DefaultBannerItem;
import ads.manager.Ad;
import ads.manager.AdController;
import ads.manager.AdManager;
import ads.manager.AdOverlayManager;
import app.image.cache.ImageCache;
import app.overlay.banner.BannerItem;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBannerView extends FrameLayout implements BannerController {

    public DefaultBannerItem session;
    public AdController tracker;
    public Animator animator;
    /**
     * The views handed to the item in bindSource; clickableViews, viewList, views and pendingViews
     * start as this same list object, so clearing it in release empties them all.
     */
    public List<View> childViews =  new ArrayList<>();
    public BannerHolder.Builder adSource;
    public OnCloseListener closeListener;
    public List<AdController> trackers;
    public List<DefaultBannerItem> ads;

    /**
     * Set true by showWithAnimation once the view is on an overlay.
     */
    public boolean visible = false;
    public Bitmap bitmap;

    // The same item, controller, holder and views under the names the views use.
    public DefaultBannerItem bannerItem, adContent;
    public AdController adController, controller, callback, config;
    public BannerHolder.Builder holderBuilder, builder, layoutBuilder;
    public BannerHolder holder, binder;
    /**
     * Each name refers to the childViews list, so an add through any of them shows in all.
     */
    public List<View> clickableViews = childViews, viewList = childViews, views = childViews, pendingViews = childViews;
    public Bitmap fetchedBitmap;
    public Ad currentAd;
    // clicked: ready to be seen; loading: its content is coming; sizeValid: its layout fits.
    public boolean clicked, loading, sizeValid = true;

    public AbstractBannerView(@NonNull Context context, DefaultBannerItem banner) {
        this(context, null, banner);
    }

    public AbstractBannerView(@NonNull Context context, @Nullable AttributeSet attrs, DefaultBannerItem banner) {
        this(context, attrs, 0, banner);
    }

    /**
     * Only an item with a controller sets the aliases and calls setupViews; with a null item or
     * controller, tracker stays null and a later show just logs and returns.
     */
    public AbstractBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, DefaultBannerItem banner) {
        super(context, attrs, defStyleAttr);
        session = banner;

        if (banner != null && banner.getController() != null) {
            session = bannerItem = adContent = banner;
            tracker = adController = controller = callback = config = banner.getController();
            // This runs inside the superclass constructor, before a subclass's own field
            // initializers, so an override cannot rely on those fields yet.
            setupViews();
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void show(Ad ad) {
        // Three outcomes: no controller logs only, an attached view logs and reports an error to
        // the controller, and otherwise loading starts.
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

    /**
     * Cause 1 is a full close: it also notifies the listener, reports to the controller and clears
     * references; any other value only cancels the animator, removes the views, detaches the view
     * and unregisters it.
     */
    public void release(int cause) {
        // Each stage has its own try, so a failure in one still lets the later stages run.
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
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            AdRegistry.unregister(this);
            childViews.clear();
        } catch (Exception e) {
            LogUtil.logException(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 127), e);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }

        // The listener runs before the controller reporting and before references are cleared, so
        // it can still read session and tracker.
        if (cause == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }

                if (tracker != null) {
                    // A state of -1 sends close, skip and view tracking, in that order, to the
                    // URLs the controller returns for three keys, each tagged with the session id;
                    // any other state calls complete. reset follows in both cases.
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
                    // After this, methods that read session, such as getSubtitle or bindSource,
                    // throw NullPointerException, so a full release has to be the last call on the
                    // view.
                    session = bannerItem = adContent = null;
                }

                // Remove more references
                closeListener = null;
                adSource = holderBuilder = builder = layoutBuilder = null;
                holder = binder = null;
                tracker = adController = controller = callback = config = null;
            } catch (Exception e) {
                LogUtil.logException(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 120), e);
            }
        }
    }

    @Override
    public void close() {
        releaseResources();
    }

    public void releaseResources() {
        release(1);
    }

    @Override
    public void onClick() {
        // The click report waits 500 ms and tracker is read when the task runs, so a close within
        // that delay leaves tracker null and nothing is reported.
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
    /** The view's type tag; also the name of the overlay it is shown in. */
    public String getAdType() {
        // An anonymous subclass gets an empty simple name here.
        return getClass().getSimpleName();
    }

    /**
     * When the layout can't fit, sizeValid records it and the full release runs without anything
     * being shown.
     */
    public void loadAd(Ad ad) {
        if (adjustLayoutSize()) {
            showAd(ad);
        } else {
            sizeValid = false;
            close();
        }
    }

    /**
     * Empty by default; subclasses that show an image override it to place the non-null bitmap
     * passed from onBitmapLoaded.
     */
    public void applyBitmap(Bitmap bitmap) {
    }

    /**
     * Receives the item's own content view when it has one, in which case the bitmap path is
     * skipped.
     */
    public abstract void attachChildView(View page);

    /**
     * True once showAd has filled the view and is about to bind and show it.
     */
    public boolean isReady() {
        return clicked;
    }

    public abstract void setupViews();

    public void reportError(Ad ad, String errorType) {
        // Needs tracker set; the error is tagged with getAdType.
        tracker.reportError(errorType, getAdType());
    }

    public void trackImpression(Ad ad) {
        tracker.reportExpose();
    }

    /** Hands the views to the ad's item, which renders and reports the ad into them. */
    public void bindSource(BannerHolder holder) {
        // A view with no layout params yet passes null; params of another type would throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // With a holder the item renders through it; without one the item renders straight into
        // this view.
        if (holder != null) {
            session.showWithHolder(holder, childViews, params);
        } else {
            session.show(this, childViews, params);
        }
    }

    /** Sizes and places the view; false when the ad can't be shown so. */
    public abstract boolean adjustLayoutSize();

    public String getSubtitle() {
        return session.getSubtitle();
    }

    /** Fills the view with the ad's own view or its bitmap, hands it to the ad's item and shows it. */
    public void showAd(Ad ad) {
        currentAd = ad;
        // Only onBitmapLoaded clears this here, on a null bitmap, so the check below closes the
        // view when neither a content view nor a bitmap was available.
        loading = true;
        View content = session.getContentView();
        if (content != null) {
            attachChildView(content);
        } else {
            onBitmapLoaded(session.getImageBitmap());
        }
        if (!loading) {
            close();
            return;
        }
        // Order matters: readiness is flagged, the views are bound to the item, and only then is
        // the view added to the overlay and the impression sent.
        clicked = true;
        bindSource(getHolder());
        showWithAnimation(ad, getAdType());
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            reportError(currentAd, "no bitmap");
            loading = false;
        } else {
            applyBitmap(bitmap);
        }
    }

    /** Puts the view on the overlay of the current activity; the views start their animations after. */
    public void showWithAnimation(Ad ad, String type) {
        // A view that already has a parent keeps it; otherwise the overlay is looked up by type,
        // and with none the error is reported and the view closed.
        if (getParent() == null) {
            ViewGroup overlay = AdOverlayManager.instance().getOverlayLayout(type);
            if (overlay == null) {
                reportError(ad, "no activity");
                close();
                return;
            }
            overlay.addView(this);
        }
        visible = true;
        trackImpression(ad);
    }

    public BannerHolder getHolder() {
        // An existing holder or binder wins; otherwise the first non-null builder of adSource,
        // holderBuilder, builder and layoutBuilder builds a new holder on every call, and with
        // none it returns null so bindSource falls back to session.show.
        BannerHolder.Builder b = adSource != null ? adSource : holderBuilder != null ? holderBuilder
                : builder != null ? builder : layoutBuilder;
        return holder != null ? holder : binder != null ? binder : b != null ? b.build() : null;
    }

    /** The ad's action view: the item's presenter reports its impressions and clicks. */
    public void bindListeners(TextView actionView) {
        // The presenter reads tracker when each event fires, not when it is bound.
        session.setPresenter(new BannerItem.Presenter() {
            @Override
            public void onAppear(float exposure) {
                logImpression(tracker, exposure);
            }

            @Override
            public void onClick() {
                logClick(tracker);
            }
        });
    }

    public void logImpression(AdController controller, float exposure) {
        // Exposure is sent as its decimal string, so 0.5 becomes "0.5".
        controller.trackEvent("expose", String.valueOf(exposure));
    }

    public void logClick(AdController controller) {
        controller.reportClick();
    }

    /** The row beside the ad's action: the ad's tags. */
    public void showActionRow(LinearLayout row) {
        // One plain label per tag in the order getTags gives them; the row isn't cleared, so a
        // second call appends another set.
        for (String tag : session.getTags()) {
            TextView label = new TextView(getContext());
            label.setText(tag);
            row.addView(label);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP scales the bitmap to fill the view and crops the overflow; a null bitmap
        // leaves the view empty.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    public String getImageUrl() {
        return tracker.getParam("imageUrl");
    }

    public void loadImage(String url, ImageCache.Listener listener) {
        // Loads through the shared default cache with this view's context; the listener gets the
        // result.
        ImageCache.getDefault().load(getContext(), url, listener);
    }

    /** Milliseconds before the close button shows. */
    public int getAnimationDelay(AdController controller) {
        // Read from the controller's integer metadata under the closeDelay key.
        return controller.getIntMeta("closeDelay");
    }
}
