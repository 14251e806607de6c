/*
 * Makes the fields of BannerItem writable through setters that each store one value on the
 * inherited field, and adds accessors that read those fields back. The controller given to the
 * constructor is kept by BannerItem, which reports display events to it and resets and releases it
 * in dispose().
 */
package app.overlay.banner;

import ads.manager.AdController;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * Concrete implementation of BannerItem with setters for its fields.
 */
public class DefaultBannerItem extends BannerItem {
    public DefaultBannerItem(Context context, AdController controller) {
        super(context, controller);
    }

    public void setDescription(String description) {
        super.description = description;
    }

    public void setLinkUrl(String linkUrl) {
        super.linkUrl = linkUrl;
    }

    public void setActionLabel(String actionLabel) {
        super.actionLabel = actionLabel;
    }

    /**
     * BannerItem.show() calls this listener with the container, views and params before it reports
     * to the controller.
     */
    public void setRenderListener(RenderListener renderListener) {
        super.renderListener = renderListener;
    }

    public void setTrackingId(String trackerId) {
        super.trackingId = trackerId;
    }

    public void noopSetter(String ignored) {
        // Intentionally empty.
    }

    public Object getExtraData() {
        return super.extraData;
    }

    /**
     * Appends rather than replaces, so earlier tags stay and getTag() still returns the first one
     * added.
     */
    public void addTags(List<String> tags) {
        super.tags.addAll(tags);
    }

    public AdController getAdController() {
        return super.controller;
    }

    public void setContentView(View customView) {
        super.contentView = customView;
    }

    public void setMainImage(Bitmap mainImage) {
        super.mainImage = mainImage;
    }

    public void setExtraData(Object data) {
        super.extraData = data;
    }

    /**
     * BannerItem.showWithHolder() calls this listener with the holder, views and params.
     */
    public void setAttachListener(AttachListener listener) {
        super.attachListener = listener;
    }

    public void setTitle(String title) {
        super.title = title;
    }

    @Override
    public String getTrackingId() {
        return trackingId;
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String getActionLabel() {
        return actionLabel;
    }

    @Override
    public View getContentView() {
        return contentView;
    }
}
