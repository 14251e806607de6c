package app.overlay.banner;

import ads.manager.AdController;
import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the data model for a single banner item.
 */
public class BannerItem {
    public interface Host {}

    public interface Parent {}

    public interface Presenter {
        default void onAppear(float exposure) {
        }

        default void onClick() {
        }
    }

    public interface RenderListener {
        void onRender(ViewGroup parent, List<View> views, FrameLayout.LayoutParams params);
    }

    public interface AttachListener {
        void onAttach(BannerHolder holder, List<View> views, FrameLayout.LayoutParams params);
    }

    public List<String> tags = new ArrayList<>();

    public String trackingId;
    public Bitmap mainImage;
    public Object extraData;

    public View contentView;
    public String linkUrl;
    public String iconUrl;
    public String description;
    public String actionLabel;
    public String title;
    public String subtitle;
    public Bitmap backgroundImage;

    public RenderListener renderListener;
    public AttachListener attachListener;


    public Presenter presenter;
    public Parent parent;

    public Host host;

    public AdController controller;

    public BannerItem() {
    }

    public BannerItem(Context context, AdController controller){
        this.controller = controller;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Displays a banner into the specified container.
     *
     * @param container   The parent layout container for the banner.
     * @param contentViews Additional views to be displayed as part of the banner.
     * @param params      The layout parameters for positioning the banner.
     */
    public void show(ViewGroup container, List<View> contentViews, FrameLayout.LayoutParams params) {
        if (renderListener != null) {
            renderListener.onRender(container, contentViews, params);
        }

        // Report to the controller if one is set and its status is not -1.
        if (controller != null && controller.getStatus() != -1) {
            if (controller.isCompact()) {
                controller.trackEvent(
                        StringDecoder.decrypt(new byte[]{}, 69),
                        StringDecoder.decrypt(new byte[]{}, 184)
                );
            } else {
                controller.trackEvent(
                        StringDecoder.decrypt(new byte[]{}, 255),
                        StringDecoder.decrypt(new byte[]{}, 214)

                );
            }
            controller.refresh();
        }
    }

    /**
     * Displays a banner using a BannerHolder.
     *
     * @param holder      The BannerHolder containing the container view and additional display data.
     * @param contentViews Additional views to be displayed as part of the banner.
     * @param params      The layout parameters for positioning the banner.
     */
    public void showWithHolder(BannerHolder holder, List<View> contentViews, FrameLayout.LayoutParams params) {
        if (attachListener != null) {
            attachListener.onAttach(holder, contentViews, params);
        }

        // Report to the controller if one is set and its status is not -1.
        if (controller != null && controller.getStatus() != -1) {
            if (controller.isCompact()) {
                controller.trackEvent(
                        StringDecoder.decrypt(new byte[]{}, 183),
                        StringDecoder.decrypt(new byte[]{}, 8)
                );
            } else {
                controller.trackEvent(
                        StringDecoder.decrypt(new byte[]{}, 10),
                        StringDecoder.decrypt(new byte[]{}, 127)
                );
            }
            controller.refresh();
        }
    }

    /**
     * Displays the banner into the specified ViewGroup container using a LayoutParams object.
     *
     * @param container    The parent container for the banner.
     * @param contentViews Additional views to be included in the banner.
     * @param layoutParams The LayoutParams specifying layout properties.
     */
    public void showWithLayout(ViewGroup container, List<View> contentViews, ViewGroup.LayoutParams layoutParams) {
        show(container, contentViews, layoutParams == null || layoutParams instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) layoutParams : new FrameLayout.LayoutParams(layoutParams));
    }

    /**
     * Cleans up resources and releases references held by this BannerItem.
     */
    public void dispose() {
        if (controller != null) {
            controller.reset();
        }
        // Log the disposal action.
        LogUtil.logDebug(
                StringDecoder.decrypt(new byte[]{}, 147),
                StringDecoder.decrypt(new byte[]{}, 27)
        );

        // Recycle the background bitmap.
        if (backgroundImage != null && !backgroundImage.isRecycled()) {
            backgroundImage.recycle();
        }
        backgroundImage = null;
        mainImage = null;
        if (extraData != null) {
            extraData = null;
        }
        if (tags != null) {
            tags.clear();
            tags = null;
        }
        if (parent != null) {
            parent = null;
        }
        if (renderListener != null) {
            renderListener = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        if (host != null) {
            host = null;
        }

        if (controller != null) {
            controller.release();
        }
        if (contentView != null) {
            contentView = null;
        }
    }

    public AdController getController() {
        return controller;
    }

    public View getContentView() {
        return contentView;
    }

    // region --- Getters and Setters ---

    public List<String> getTags() {
        return tags;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public Bitmap getMainImage() {
        return mainImage;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setBannerItem(Presenter presenter) {
        this.presenter = presenter;
    }

    public void setPresenter(Presenter presenter) {
        setBannerItem(presenter);
    }

    public Bitmap getImageBitmap() {
        return getMainImage();
    }

    public Bitmap getBackgroundBitmap() {
        return getBackgroundImage();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActionText() {
        return getActionLabel();
    }

    public String getTag() {
        return tags == null || tags.isEmpty() ? null : tags.get(0);
    }

    // endregion
}
