/*
 * Builds a full-screen splash ad view on top of AbstractBannerView. setupViews runs first: it
 * calls initLayout to inflate one of two layouts chosen by the controller's mode, looks up the
 * child views, fills the tag, description and title from the ad content, and wires click, exposure
 * and layout listeners. The creative then arrives through attachChildView for a ready-made view or
 * through applyBitmap for a bitmap; both put a background layer, the creative and the button row
 * into contentLayout, so setupViews must have set those fields first. showWithAnimation reveals
 * the close button and starts a looping pulse, and releaseResources recycles the background bitmap
 * this class holds.
 */
package ad.dualslot;

import app.asset.loader.LogUtil;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ex.fccs.nearme.gamecenter.R;
import com.widget.AdContainerLayout;

import app.ads.banner.view.AbstractBannerView;
import app.image.cache.ImageCache;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.BannerItem;
import app.overlay.banner.DefaultBannerItem;
import ads.manager.Ad;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

public class SplashAdView extends AbstractBannerView {

    public int layoutId;
    public TextView tagView;
    public View rootView;
    public TextView titleView;
    public TextView descriptionView;
    public ImageView closeButton;
    public LinearLayout buttonRow;
    public AdContainerLayout contentLayout;

    /**
     * Holds either the RGB_565 copy made in applyBitmap or the bitmap delivered by the
     * asynchronous loader; releaseResources recycles it and clears the field.
     */
    public Bitmap backgroundBitmap;
    /**
     * After initLayout this is only ever 16 or 17; formatTitle reads it, so initLayout must run
     * before any title formatting.
     */
    public int mode;

    public SplashAdView(@NonNull Context context, @NonNull DefaultBannerItem config) {
        super(context, config);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 3);
    }

    /**
     * Any mode other than 16 or 17 is rewritten to 16, so later code only sees those two values.
     */
    public final void initLayout() {
        mode = adController.getMode();
        switch (mode) {
            case 16:
                layoutId = R.layout.v46;
                break;
            case 17:
                layoutId = R.layout.bom;
                break;
            default:
                // Unsupported mode: fall back to 16
                mode = 16;
                // This branch alone stores an extra entry on the controller before using the mode
                // 16 layout.
                adController.putExtra(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 210));
                layoutId = R.layout.v46;
                break;
        }

        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the inflated layout spans the
        // full width, takes its natural height and is centered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;

        View layoutView;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the XML root's layout attributes, so only the params
        // built above apply.
        layoutView = inflater.inflate(layoutId, null);
        addView(layoutView, layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 133)));

        // The lookup must follow addView, because findViewById only searches children already
        // attached; the builder and layout listener in setupViews need rootView set.
        rootView = findViewById(R.id.jqn);
    }

    @Override
    public boolean adjustLayoutSize() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void attachChildView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;

        // The scale is fixed at 1.6 and logged; it does not depend on the ad content.
        float defaultScale = 1.6f;

        contentLayout.setScale(defaultScale);
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 182) + defaultScale);

        setupBackground(contentLayout, adContent.getBackgroundBitmap());
        // A ConstraintLayout is added without new params, so it keeps its own params or gets
        // contentLayout's defaults; any other view is forced to fill contentLayout.
        if (view instanceof ConstraintLayout) {
            contentLayout.addView(view);
        } else {
            contentLayout.addView(view, layoutParams);
        }

        FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        btnLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentLayout.addView(buttonRow, btnLayoutParams);
        showActionRow(buttonRow);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.xr_);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;

        // The copy belongs to this view and is recycled in releaseResources, while the caller's
        // bitmap is left as it was.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(contentLayout, backgroundBitmap);
        contentLayout.addView(imageView, layoutParams);

        FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        btnLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentLayout.addView(buttonRow, btnLayoutParams);
        showActionRow(buttonRow);
    }

    /**
     * There are three cases. A bitmap gives a full-size image plus a FIT_XY mask at once. With no
     * bitmap but a URL, the same two layers are added empty and the image is filled in later. With
     * neither, contentLayout gets a solid color.
     */
    public final void setupBackground(AdContainerLayout contentLayout, Bitmap backgroundBitmap) {
        ImageView backgroundImage;
        ImageView mask;
        if (backgroundBitmap != null) {
            backgroundImage = createImageView(getContext(), backgroundBitmap);
            contentLayout.addView(backgroundImage, new FrameLayout.LayoutParams(-1, -1));

            mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.u00);
            contentLayout.addView(mask, new FrameLayout.LayoutParams(-1, -1));

        } else {
            String backgroundUrl = getImageUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                backgroundImage = createImageView(getContext(), null);
                contentLayout.addView(backgroundImage, new FrameLayout.LayoutParams(-1, -1));

                mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.u00);
                contentLayout.addView(mask, new FrameLayout.LayoutParams(-1, -1));

                // Each callback checks adController first, so a result that arrives after the
                // controller is gone is only logged. A null bitmap or an error leaves the image
                // view empty and colors contentLayout behind it.
                loadImage(backgroundUrl, new ImageCache.Listener() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (adController == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 220));
                            return;
                        }

                        if (bitmap == null) {
                            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 217));
                            contentLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 102)));
                            return;
                        }

                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 228));
                        // Storing the downloaded bitmap in the field lets releaseResources recycle
                        // it as well.
                        SplashAdView.this.backgroundBitmap = bitmap;
                        backgroundImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (adController == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 249));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 220) + error);
                        contentLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 201)));
                    }
                });
            } else {
                // 默认背景色
                contentLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 77)));
            }
        }
        // This log runs once per call, whichever branch was taken.
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 201));
    }

    @Override
    public void setupViews() {
        initLayout();

        BannerHolder.Builder builder = new  BannerHolder.Builder(rootView);
        builder.setActionButtonId(R.id.fcs);
        builder.setMediaContainerId(R.id.jmr);
        builder.setActionRowId(R.id.ugm);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.sfs);
        // The builder registers the action button, media container, action row, title and
        // description ids on rootView and is handed to the inherited layoutBuilder field.
        layoutBuilder = builder;

        closeButton = findViewById(R.id.sok);
        // buttonRow is built in code rather than found in the layout; it takes the action row id
        // given to the builder and is attached later by attachChildView or applyBitmap.
        buttonRow = new LinearLayout(getContext());

        titleView = findViewById(R.id.title_text);
        contentLayout = findViewById(R.id.jmr);
        tagView = findViewById(R.id.sfs);
        descriptionView = findViewById(R.id.fcs);

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.ugm);

        // The root, the media container and the description view always become clickable; the
        // title view joins only when it was found.
        clickableViews.add(rootView);
        clickableViews.add(contentLayout);
        clickableViews.add(descriptionView);

        // An empty tag hides tagView with INVISIBLE, so the view keeps its space in the layout.
        String tag = "";
        if (!TextUtils.isEmpty(adContent.getTag())) {
            tag = adContent.getTag();
        }

        if (!TextUtils.isEmpty(tag)) {
            tagView.setText(tag);
        } else {
            tagView.setVisibility(View.INVISIBLE);
        }

        // The real description and the fallback string both pass through formatTitle.
        String description = adContent.getDescription();
        if (!TextUtils.isEmpty(description)) {
            description = formatTitle(description);
        } else {
            description = formatTitle(StringDecoder.decode(new byte[]{}, 7));
        }
        descriptionView.setText(description);

        // findViewById returns null when the id is not in the inflated layout, so the title is set
        // only when the view exists.
        if (titleView != null) {
            String title;

            if (!TextUtils.isEmpty(adContent.getTitle())) {
                title = adContent.getTitle();
            } else {
                title = StringDecoder2.decode(new byte[]{}, 43);
            }

            titleView.setText(title);
            clickableViews.add(titleView);
        }

        // bindListeners uses closeButton and rootView, so it must run after the lookups above.
        bindListeners(descriptionView);

        // 默认隐藏关闭按钮
        closeButton.setVisibility(INVISIBLE);
    }

    /**
     * Only a four-character string in mode 16 changes: the inserted text goes between the second
     * and third characters, so "ABCD" becomes "AB", then the insert, then "CD". Anything else,
     * including null or empty, comes back unchanged.
     */
    public final String formatTitle(String title) {
        if (!TextUtils.isEmpty(title) && title.length() == 4 && mode == 16) {
            return title.substring(0, 2) + StringDecoder.decode(new byte[]{}, 84) + title.substring(2);
        } else {
            return title;
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void showWithAnimation(Ad ad, String type) {
        super.showWithAnimation(ad, type);
        int delayTime = getAnimationDelay(adController);
        if (delayTime > 0) {
            // A Handler built with no arguments binds to the calling thread's Looper, so this
            // method must run on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, delayTime);
        } else {
            closeButton.setVisibility(VISIBLE);
        }

        View bannerContentLayout = rootView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators drive two properties of the btn_layout view from 1.0 down to 0.8 and
        // back, repeating without end; the set's duration applies to each child, so one pulse
        // lasts 1000 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(bannerContentLayout, StringDecoder2.decode(new byte[]{}, 109), 1.0f, 0.8f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(bannerContentLayout, StringDecoder.decode(new byte[]{}, 24), 1.0f, 0.8f, 1.0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animatorX).with(animatorY);
        // The running set goes into the inherited animator field, replacing any earlier reference.
        this.animator = animatorSet;
        animatorSet.start();
    }

    /**
     * Setting an empty click listener makes this view clickable, so taps on its own area are taken
     * without any action.
     */
    public final void bindListeners(TextView title) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The presenter forwards exposure values and clicks from the ad content to the logging
        // helpers, together with the current controller.
        adContent.setPresenter(new BannerItem.Presenter() {
            @Override
            public void onAppear(float exposureValue) {
                logImpression(adController, exposureValue);
            }

            @Override
            public void onClick() {
                logClick(adController);
            }
        });

        // On each layout pass, if the val view is smaller than rootView in either dimension, it is
        // resized to rootView's size. For example, a root of 1080x1920 and a child of 1080x1600
        // gives the child 1080x1920; on the next pass neither test holds and the listener removes
        // itself.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.findViewById(R.id.val).getLayoutParams();
                int parentWidth = rootView.getWidth();
                int parentHeight = rootView.getHeight();

                View bannerContentLayout = rootView.findViewById(R.id.val);
                int imageWidth = bannerContentLayout.getWidth();
                int imageHeight = bannerContentLayout.getHeight();

                if (imageWidth < parentWidth || imageHeight < parentHeight) {
                    layoutParams.width = parentWidth;
                    layoutParams.height = parentHeight;
                    bannerContentLayout.setLayoutParams(layoutParams);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Tapping close only calls releaseResources; nothing here hides or removes the view.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseResources();
            }
        });
    }

}
