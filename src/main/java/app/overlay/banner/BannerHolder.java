/*
 * Bundles a banner's anchor view with the ids of its icon, media container and action row. A
 * Builder collects the ids through chained setters, and build() hands the Builder to the holder's
 * constructor, which reads the values once through the Builder's static getters. Later changes to
 * the Builder do not reach a holder that already exists. The icon id is fixed at that point, while
 * the media container and action row ids can still be changed through setters.
 */
package app.overlay.banner;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * Holds the banner's view and the ids of the views in it.
 */
public class BannerHolder {
    /**
     * Final, so it keeps the value the Builder held at construction; unlike the other two ids it
     * has no setter.
     */
    public final int iconId;
    public int mediaContainerId;
    public int actionRowId;
    public View view;

    /**
     * Goes through a fresh Builder, so every id is 0 and only the view is set.
     */
    public BannerHolder(View view) {
        this(new Builder(view));
    }

    /**
     * Only the action row, icon and media container ids and the anchor view are stored on the
     * holder.
     */
    public BannerHolder(@NonNull Builder builder) {
        Builder.getFlags(builder);
        Builder.getActionButtonId(builder);
        actionRowId = Builder.getActionRowId(builder);
        iconId = Builder.getIconId(builder);
        mediaContainerId = Builder.getMediaContainerId(builder);
        Builder.getTitleId(builder);
        Builder.getDescriptionId(builder);
        Builder.getPadding(builder);
        view = Builder.getAnchorView(builder);
    }

    public View getView() {
        return view;
    }

    public int getMediaContainerId() {
        return mediaContainerId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setMediaContainerId(int mediaContainerId) {
        this.mediaContainerId = mediaContainerId;
    }

    public void setActionRowId(int actionRowId) {
        this.actionRowId = actionRowId;
    }

    /**
     * Builder for BannerHolder.
     */
    public final static class Builder {
        /**
         * Always 0, since the constructor sets it and nothing else can.
         */
        public final int flags;
        public int actionRowId;
        public int actionButtonId;
        public int iconId;
        public int titleId;
        public int descriptionId;
        public int mediaContainerId;
        /**
         * No setter writes this, so it stays at its default of 0.
         */
        public int padding;
        public View anchorView;

        public Builder(View anchorView) {
            Collections.emptyMap();
            this.flags = 0;
            this.anchorView = anchorView;
        }

        @NonNull
        public final Builder setActionRowId(int actionRowId) {
            this.actionRowId = actionRowId;
            return this;
        }

        @NonNull
        public final Builder setActionButtonId(int actionButtonId) {
            this.actionButtonId = actionButtonId;
            return this;
        }

        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setDescriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        @NonNull
        public final Builder setMediaContainerId(int mediaContainerId) {
            this.mediaContainerId = mediaContainerId;
            return this;
        }

        @NonNull
        public final BannerHolder build() {
            return new BannerHolder(this);
        }

        public static int getActionRowId(Builder builder) { return builder.actionRowId; }
        public static int getActionButtonId(Builder builder) { return builder.actionButtonId; }
        public static int getIconId(Builder builder) { return builder.iconId; }
        public static int getTitleId(Builder builder) { return builder.titleId; }
        public static int getDescriptionId(Builder builder) { return builder.descriptionId; }
        public static int getMediaContainerId(Builder builder) { return builder.mediaContainerId; }
        public static int getFlags(Builder builder) { return builder.flags; }
        public static int getPadding(Builder builder) { return builder.padding; }
        public static View getAnchorView(Builder builder) { return builder.anchorView; }
    }

}
