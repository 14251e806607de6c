/*
 * Builds a banner ad pinned to the bottom of its parent: a media container sized 16:9 against the
 * banner height, plus a bottom bar with description, link text, an action button, an action row
 * and a close icon. setupViews must run first, because it inflates the layout, assigns the view
 * fields, registers the child ids on a BannerHolder.Builder kept in holderBuilder, and fills texts
 * from bannerItem with decoded fallbacks. Media then arrives either as a bitmap through
 * applyBitmap or as a ready view through attachChildView. Both paths call fillBackground to lay a
 * background image and mask beneath it, then showActionRow. cachedBitmap is shared by applyBitmap,
 * the image-load callback and releaseResources, which recycles it.
 */
package ad.dualslot;

import ads.manager.Ad;
import ads.manager.AdController;
import app.ads.banner.view.AbstractBannerView;
import app.asset.loader.LogUtil;
import app.image.cache.ImageCache;
import app.log.toast.DensityUtils;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.BannerItem;
import app.overlay.banner.DefaultBannerItem;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.fccs.nearme.gamecenter.R;
import com.widget.AdContainerLayout;

public class BannerAdView extends AbstractBannerView {

    /**
     * 广告内容容器
     */
    public AdContainerLayout imageContainer;

    /**
     * 对应的View容器
     */
    public ViewGroup rootView;

    /**
     * Found by id in setupViews; it is a clickable view, and the code-built actionRow is added to
     * its bottom right corner.
     */
    public RelativeLayout bottomBar;

    /**
     * 广告按钮
     */
    public TextView titleView;

    /**
     * 广告操作按钮布局
     */
    public LinearLayout actionRow;

    /**
     * 图片缓存
     */
    public Bitmap cachedBitmap;

    /**
     * Banner height in dp, used by adjustLayoutSize for the view height and by setupViews for the
     * media width: if dpToPx gives 200 px, the width is 16 * 200 / 9 = 355 px after integer
     * division.
     */
    public static int bannerHeightDp = 100;

    static {
        StringDecoder.decode(new byte[]{}, 63);
    }

    public BannerAdView(@NonNull Context context, DefaultBannerItem ad) {
        super(context, ad);
    }

    /**
     * Static accessors used by the anonymous image-load listener in fillBackground; both
     * controller getters return the same adController field, and setCachedBitmap returns the
     * bitmap it stores.
     */
    public static Bitmap getCachedBitmap(BannerAdView view) {
        return view.cachedBitmap;
    }

    public static AdController getOwnerController(BannerAdView view) {
        return view.adController;
    }

    public static AdController getCallbackController(BannerAdView view) {
        return view.adController;
    }

    public static Bitmap setCachedBitmap(BannerAdView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 11);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // The image fills and centers in the container, except square bitmaps under 150 px a side,
        // which keep their pixel size: 120x120 stays 120x120, while 120x200 or 200x200 fills.
        ImageView inner = new ImageView(getContext());
        inner.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        inner.setImageBitmap(bitmap);
        inner.setId(R.id.xr_);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        // small square images keep their own size
        if (bitmapWidth == bitmapHeight && (bitmapWidth < 150 || bitmapHeight < 150)) {
            lp.width = bitmapWidth;
            lp.height = bitmapHeight;
        }
        // A mutable RGB_565 copy becomes cachedBitmap and is drawn as the background;
        // releaseResources recycles this copy, not the caller's bitmap.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(imageContainer, cachedBitmap);
        // Added after fillBackground so the image draws above the background and mask, since a
        // FrameLayout draws later children on top.
        imageContainer.addView(inner, lp);
        showActionRow(actionRow);
    }

    @Override
    public void bindListeners(TextView triggerView) {
        bannerItem.setBannerItem(new BannerItem.Presenter(){

        });
    }

    @Override
    public void attachChildView(View view) {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-1, -1);
        // With no background image from bannerItem, fillBackground falls back to the image URL or
        // a plain color.
        fillBackground(imageContainer, bannerItem.getBackgroundImage());
        imageContainer.addView(view, fl);
        showActionRow(actionRow);
    }

    @Override
    public void setupViews() {
        // Inflated with no parent, so the layout root's own params are dropped and replaced by
        // full width, wrapped height and bottom gravity.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.v88, null);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(-1,-2);
        lp.gravity=Gravity.BOTTOM;
        addView(rootView,lp);
        bottomBar = findViewById(R.id.jqn);
        titleView = findViewById(R.id.fcs);
        TextView linkView = findViewById(R.id.title_text);
        TextView subtitleView = findViewById(R.id.sfs);
        imageContainer = findViewById(R.id.jmr);
        ImageView closeIconView = findViewById(R.id.sok);
        // The action row is built in code and given the id ugm so the builder's action row id can
        // resolve it.
        actionRow=new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.ugm);
        RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(-2,-2);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.addView(actionRow,rp);
        BannerHolder.Builder builder=new BannerHolder.Builder(rootView);
        builder.setActionButtonId(R.id.fcs);
        builder.setMediaContainerId(R.id.jmr);
        builder.setActionRowId(R.id.ugm);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.sfs);
        holderBuilder=builder;
        ViewGroup.LayoutParams cp = imageContainer.getLayoutParams();
        // Width is 16/9 of the banner height in pixels, giving a 16:9 media area.
        cp.width=16 * DensityUtils.dpToPx(getContext(), BannerAdView.bannerHeightDp) / 9;
        imageContainer.setLayoutParams(cp);
        clickableViews.add(bottomBar);
        clickableViews.add(imageContainer);
        clickableViews.add(titleView);
        clickableViews.add(linkView);
        // The title goes to the view registered as the description; an empty title hides it as
        // INVISIBLE, keeping its space in the layout.
        String title = "";
        if (!TextUtils.isEmpty(bannerItem.getTitle())) {
            title = bannerItem.getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            subtitleView.setText(title);
        } else {
            subtitleView.setVisibility(View.INVISIBLE);
        }
        // The action label goes to the view registered as the action button, with a decoded
        // default when empty; the link text below falls back the same way.
        String actionLabel = bannerItem.getActionLabel();
        if (!TextUtils.isEmpty(actionLabel)) {
            titleView.setText(actionLabel);
        } else {
            titleView.setText(StringDecoder2.decode(new byte[]{}, 202));
        }
        String link = bannerItem.getLinkUrl();
        String finalLink = TextUtils.isEmpty(link) ? StringDecoder2.decode(new byte[]{}, 199) : link;
        linkView.setText(finalLink);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Closing the banner frees the cached bitmap and whatever the base class releases.
        closeIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseResources();
            }
        });
        // Called last, once titleView has been looked up.
        bindListeners(titleView);
    }

    @Override
    public void releaseResources() {
        // Nulling cachedBitmap after recycling makes a repeated call skip the bitmap.
        super.releaseResources();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void showWithAnimation(Ad ad, String type) {
        super.showWithAnimation(ad, type);
        AnimatorSet set = new AnimatorSet();
        // Thirteen keyframes swing between 0, 15 and -15 on a property of titleView, repeating
        // forever; the 1000 ms set duration applies to this child, so each swing cycle lasts one
        // second. It is stored in this.animator so the base class can reach it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, StringDecoder.decode(new byte[]{}, 155), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000);
        set.play(animator);
        this.animator = set;
        set.start();
    }

    @Override
    public boolean adjustLayoutSize() {
        // set default width and height
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), BannerAdView.bannerHeightDp));
        // Always full parent width and bannerHeightDp converted to pixels; returns true.
        setLayoutParams(lp);
        return true;
    }

    /**
     * Three cases: a given bitmap is shown at once, else the image URL is loaded asynchronously
     * into a placeholder, else the container gets a fallback color. Both image cases add the
     * background image first and then the stretched mask drawable over it.
     */
    public final void fillBackground(final FrameLayout container, Bitmap tempBm) {
        int containerWidth=ViewGroup.LayoutParams.MATCH_PARENT;
        int containerHeight=ViewGroup.LayoutParams.MATCH_PARENT;
        if (tempBm != null) {
            ImageView bgImage = createImageView(getContext(), tempBm);
            container.addView(bgImage, new FrameLayout.LayoutParams(containerWidth, containerHeight));
            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.u00);
            container.addView(mask, new FrameLayout.LayoutParams(containerWidth, containerHeight));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Added empty right away so the layer order is fixed before the bitmap arrives.
                final ImageView bgImage = createImageView(getContext(), null);
                container.addView(bgImage, new FrameLayout.LayoutParams(containerWidth, containerHeight));
                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.u00);
                container.addView(mask, new FrameLayout.LayoutParams(containerWidth, containerHeight));
                loadImage(imageUrl, new ImageCache.Listener() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        // With no controller left the callback logs and returns without touching
                        // any view.
                        if (BannerAdView.getOwnerController(BannerAdView.this) == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 45));
                            return;
                        }
                        // A null bitmap is handled like a failure and shows the fallback
                        // background color.
                        if (bitmap == null) {
                            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 134));
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 60)));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 86));
                        // Stored in cachedBitmap so releaseResources recycles the loaded image
                        // too.
                        BannerAdView.setCachedBitmap(BannerAdView.this, bitmap);
                        bgImage.setImageBitmap(BannerAdView.getCachedBitmap(BannerAdView.this));
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (BannerAdView.getCallbackController(BannerAdView.this) == null) {
                            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 41));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 235) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 115)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 119)));
            }
        }
        // Runs for every case, before any asynchronous load has finished.
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 141));
    }
}
