package app.overlay.banner;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * Holds display parameters for the banner.
 */
public class BannerHolder {
    public final int gravity;
    public int elevation;
    public int width;
    public View view;

    public BannerHolder(View view) {
        this(new Builder(view));
    }

    public BannerHolder(@NonNull Builder builder) {
        Builder.getFlags(builder);
        Builder.getHeight(builder);
        width = Builder.getWidth(builder);
        gravity = Builder.getGravity(builder);
        elevation = Builder.getElevation(builder);
        Builder.getOffsetX(builder);
        Builder.getMarginTop(builder);
        Builder.getPadding(builder);
        view = Builder.getAnchorView(builder);
    }

    public View getView() {
        return view;
    }

    public int getElevation() {
        return elevation;
    }

    public int getGravity() {
        return gravity;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Builder for BannerHolder.
     */
    public final static class Builder {
        public final int flags;
        public int width;
        public int height;
        public int gravity;
        public int offsetX;
        public int marginTop;
        public int elevation;
        public int padding;
        public View anchorView;

        public Builder(View anchorView) {
            Collections.emptyMap();
            this.flags = 0;
            this.anchorView = anchorView;
        }

        @NonNull
        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        @NonNull
        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        @NonNull
        public final Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @NonNull
        public final Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        @NonNull
        public final Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        @NonNull
        public final Builder setElevation(int elevation) {
            this.elevation = elevation;
            return this;
        }

        @NonNull
        public final BannerHolder build() {
            return new BannerHolder(this);
        }

        public static int getWidth(Builder builder) { return builder.width; }
        public static int getHeight(Builder builder) { return builder.height; }
        public static int getGravity(Builder builder) { return builder.gravity; }
        public static int getOffsetX(Builder builder) { return builder.offsetX; }
        public static int getMarginTop(Builder builder) { return builder.marginTop; }
        public static int getElevation(Builder builder) { return builder.elevation; }
        public static int getFlags(Builder builder) { return builder.flags; }
        public static int getPadding(Builder builder) { return builder.padding; }
        public static View getAnchorView(Builder builder) { return builder.anchorView; }
    }

}
