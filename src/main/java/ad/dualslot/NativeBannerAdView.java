/*
 * Shows a native ad as a banner in one of two forms, chosen by the controller's layout type. Types
 * 9, 10 and 11 get a frame built in code that holds the ad's content view and a close button; any
 * other type inflates an XML template with a title, a description, a media area and an action
 * button. setupViews builds the chosen form, queues the view in pendingViews and wires the clicks.
 * show then sizes the banner through adjustLayoutSize, whose return value picks showAd for
 * template types, or an immediate bind and animated reveal for compact types. Media arrives
 * through applyBitmap or attachChildView, both of which lay a background and a gradient under the
 * content via setupBackground, and releaseResources recycles the bitmap kept in cachedBitmap.
 */
package ad.dualslot;

import ads.manager.Ad;
import ads.manager.AdController;
import app.ads.banner.view.AbstractBannerView;
import app.asset.loader.LogUtil;
import app.image.cache.ImageCache;
import app.log.toast.DensityUtils;
import app.overlay.banner.BannerHolder;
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

import com.ex.fccs.nearme.gamecenter.R;
import com.widget.AdContainerLayout;

/**
 * 横幅形式原生广告容器 (NativeBannerAdView)
 * <p>
 * 负责通过本地 XML (wyz) 或紧凑布局 (9, 10, 11) 展示横幅样式的原生广告。
 * </p>
 */
public class NativeBannerAdView extends AbstractBannerView {

    /**
     * Root of whichever layout setupViews built: the code-built frame for compact types, the
     * inflated template otherwise.
     */
    public ViewGroup container;
    /**
     * Media area found by id in the template, and only bindViews assigns it. applyBitmap,
     * attachChildView and setupBackground all add their children here.
     */
    public AdContainerLayout mediaContainer;

    /**
     * Read from the controller in setupViews before any view is built; the values 9 to 11 select
     * the compact frame.
     */
    public int layoutType;     // 对应 80, 50, 100 等不同高度的布局形态

    /**
     * Template views. initCompactLayout assigns only closeIcon, so in compact layouts the others
     * stay null. The compact cases of adjustLayoutSize touch no text view, and showWithAnimation
     * skips its animation when actionButton is null.
     */
    public TextView title;
    public TextView description;
    public ImageView closeIcon;
    public TextView actionButton;
    public LinearLayout actionRow;

    /**
     * Bitmap this view owns and recycles in releaseResources. applyBitmap sets it to an RGB_565
     * copy, and the async load in setupBackground sets it to the loaded image, each replacing the
     * previous reference.
     */
    public Bitmap cachedBitmap;

    /**
     * Banner height in pixels from adjustLayoutSize, also applied as this view's layout height.
     */
    public int bannerHeightPx;

    /**
     * @param context 上下文
     * @param builder 广告配置对象
     */
    public NativeBannerAdView(Context context, DefaultBannerItem builder) {
        super(context, builder);
        StringDecoder.decode(new byte[]{}, 132);
    }

    @Override
    public String getAdType() {
        // The returned type string is what show passes to showWithAnimation for compact layouts.
        return StringDecoder2.decode(new byte[]{}, 248);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // 将传入的大图 Bitmap 设置到 ImageView 中
        ImageView im = new ImageView(getContext());
        // CENTER_CROP fills the whole area without distortion and crops whatever overflows.
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im.setImageBitmap(bitmap);
        im.setId(R.id.xr_);
        // Width over height becomes the container's aspect ratio; a 1200 x 750 bitmap gives 1.6,
        // the same ratio attachChildView fixes.
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        mediaContainer.setAspectRatio(ratio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        // A new mutable RGB_565 copy, two bytes per pixel, serves as the background and is kept as
        // cachedBitmap, so this view recycles its own copy rather than the caller's bitmap.
        Bitmap decodedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.cachedBitmap = decodedBitmap;
        setupBackground(mediaContainer, decodedBitmap);

        // Added after setupBackground, so the sharp image is drawn above the background copy and
        // the gradient layer.
        mediaContainer.addView(im, lp);
        int count = mediaContainer.getChildCount();
        LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 122) + count);
        showActionRow(actionRow);
    }

    /**
     * 紧凑型布局初始化 (9、10 或 11)
     */
    public final void initCompactLayout() {
        // 1. 创建一个 FrameLayout 作为主容器
        ViewGroup rootLayout = new FrameLayout(getContext());
        this.container = rootLayout;

        // 2. 将主容器添加到 BaseAdView
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The frame fills this view, and every compact child is placed inside it.
        this.addView(rootLayout, containerLp);

        // 3. 创建 holder 并绑定 R.id.jmr
        // 在紧凑布局中，我们将其绑定到根布局上
        BannerHolder.Builder builder = new BannerHolder.Builder(rootLayout);
        // The icon frame below gets this same id, so the holder resolves that frame as its media
        // container.
        builder.setMediaContainerId(R.id.jmr);
        this.builder = builder;

        // 4. 处理图标 (Icon)
        int closeIconSize = DensityUtils.dpToPx(getContext(), 18.0f);
        // Without a content view, the compact frame holds only the close button.
        if (adContent.getContentView() != null) {
            View iconView = adContent.getContentView();
            
            // [防御性编程] 确保视图父容器为空
            try {
                // A View may have only one parent, and addView throws if it already has one, so
                // the view is detached first. Any failure is printed and the add still runs.
                if (iconView.getParent() != null) {
                    ((ViewGroup) iconView.getParent()).removeView(iconView);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            FrameLayout iconContainer = new FrameLayout(getContext());
            iconContainer.setId(R.id.jmr);
            
            FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLp.gravity = Gravity.LEFT | Gravity.TOP;

            iconLp.topMargin = closeIconSize / 2;
            iconLp.leftMargin = closeIconSize / 2;

            iconContainer.addView(iconView);
            rootLayout.addView(iconContainer, iconLp);
        }

        // 5. 关闭按钮
        closeIcon = new ImageView(getContext());
        closeIcon.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        closeLp.gravity = Gravity.LEFT | Gravity.TOP;
        // Added last, so it is drawn above the icon frame it overlaps.
        rootLayout.addView(closeIcon, closeLp);
    }

    @Override
    public void show(Ad ad) {
        // A view that already has a parent is reported through the controller and left as it is,
        // rather than being shown again.
        if (getParent() != null) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 178) + this);
            controller.reportError(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 74), "", "");
            return;
        }
        // adjustLayoutSize always applies the banner height first. It returns true for every
        // non-compact type, and those go to showAd.
        if (adjustLayoutSize()) {
            showAd(ad);
            return;
        }

        // 紧凑布局 (9、10、11)：直接开始动画
        clicked = true;
        if (builder != null) {
            bindSource(builder.build());
        }
        showWithAnimation(ad, getAdType());
    }

    @Override
    public void attachChildView(View v) {

        // Here the ratio is fixed at 1.6, width 1.6 times height, rather than taken from a bitmap
        // as in applyBitmap.
        mediaContainer.setAspectRatio(1.6f);

        // Full width, the child's own height, centred, with 4 dp kept clear on the right.
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        iconLp.rightMargin = DensityUtils.dpToPx(getContext(), 4.0f);
        iconLp.gravity = Gravity.CENTER;

        // The background comes from the ad's main image. A null image falls through to URL loading
        // or a plain colour in setupBackground.
        setupBackground(mediaContainer, adContent.getMainImage());
        // Added after the background layers, so the child is drawn on top of them.
        mediaContainer.addView(v, iconLp);

        LogUtil.logWithStack(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 90));
        showActionRow(actionRow);

    }

    /**
     * 核心渲染逻辑：铺设背景图与遮罩；无图时按地址加载或填充背景色
     */
    public final void setupBackground(AdContainerLayout mediaContainer, Bitmap bitmap) {

        // Three outcomes: a given bitmap is drawn at once; failing that, a non-empty image URL
        // gets a placeholder and an async load; failing both, the container only gets a fill
        // colour.
        if (bitmap != null) {
            LogUtil.logWithStack(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 224));

            bitmap.getWidth();
            bitmap.getHeight();

            // Layer order matters here. The cropped image goes in first, the u00 gradient goes
            // second, stretched over it with FIT_XY, and callers add their content after both.
            ImageView backgroundView = createImageView(getContext(), bitmap);
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(backgroundView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            ImageView gradientFrame = new ImageView(getContext());
            gradientFrame.setScaleType(ImageView.ScaleType.FIT_XY);
            gradientFrame.setImageResource(R.drawable.u00);
            mediaContainer.addView(gradientFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 182));

                // The empty placeholder and the gradient are added before loading starts, so the
                // layer order matches the bitmap case; the loaded result later fills this
                // placeholder.
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams backgroundLayoutParams =
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                backgroundLayoutParams.gravity = Gravity.CENTER;
                mediaContainer.addView(imageView, backgroundLayoutParams);
                ImageView gradientFrame = new ImageView(getContext());

                gradientFrame.setScaleType(ImageView.ScaleType.FIT_XY);
                gradientFrame.setImageResource(R.drawable.u00);
                mediaContainer.addView(gradientFrame, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageCache.Listener() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        // When the view's controller is null, the result is dropped and no view is
                        // touched.
                        if (getController(NativeBannerAdView.this) == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 181));
                            return;
                        }
                        // A null result is handled like an error, and the container falls back to
                        // a fill colour.
                        if (bitmap == null) {
                            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 133));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 202)));
                        } else {
                            // The loaded bitmap becomes cachedBitmap, replacing any earlier
                            // reference so releaseResources recycles it, and the placeholder shows
                            // that same instance.
                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 7));
                            // 2. 存储到实例变量
                            NativeBannerAdView.setBitmap(NativeBannerAdView.this, bitmap);
                            // 3. 设置给前景控件
                            imageView.setImageBitmap(NativeBannerAdView.getBitmap(NativeBannerAdView.this));
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                        // Same guard as in onBitmap, read through the other accessor, which
                        // returns the same controller field.
                        if (getAdController(NativeBannerAdView.this) == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 119));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 116) + msg);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 233)));

                    }
                });
            } else {
                /*
                当前绑定原生广告视图时没有大图，直接填充背景色
                 */
                LogUtil.logWithStack(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 53));
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 110)));

            }
        }
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 92));
    }

    @Override
    public void setupViews() {

        // The layout type must be read before building, since it picks the builder here and later
        // drives adjustLayoutSize.
        layoutType = controller.getLayoutType();
        // 对于紧凑布局，使用动态构建方式
        if (layoutType == 9 || layoutType == 10 || layoutType == 11) {
            initCompactLayout();
        } else {
            bindViews();
        }
        // 将当前视图加入管理列表
        pendingViews.add(this);
        // Listeners are bound after either build, because closeIcon and actionButton exist only
        // once a layout has been built.
        bindListeners();

    }

    /**
     * The close button triggers releaseResources, which also recycles cachedBitmap. actionButton
     * goes to the one-argument bindListeners only in template layouts, where it exists.
     */
    public final void bindListeners() {
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭
                    releaseResources();
                }
            });
        }

        // Setting any click listener makes this view clickable, so taps on empty banner areas are
        // consumed here and never reach the views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截自身点击，不做处理
            }
        });

        if (actionButton != null) {
            bindListeners(actionButton);
        }
    }

    /**
     * 初始化视图引用并绑定数据
     */
    public final void bindViews() {
        // Inflated with a null parent, so the template root's own layout params are not applied;
        // the match-parent params below take their place.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wyz, null);

        this.container = rootView;
        this.addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        title = findViewById(R.id.ld0);
        description = findViewById(R.id.gml);
        closeIcon = findViewById(R.id.xxg);
        actionRow = findViewById(R.id.ugm);
        mediaContainer = findViewById(R.id.jmr);

        // Area holding the action button; its width is set below according to the layout type.
        View adOperationArea = findViewById(R.id.gjb);

        // 3. 创建 holder
        // 在模板视图中，我们可以将多个控件绑定到当前构建器
        BannerHolder.Builder builder = new BannerHolder.Builder(rootView);
        builder.setMediaContainerId(R.id.jmr);
        // Unlike the compact holder, this one also knows the action row, and it learns the action
        // button id once the layout type has picked one.
        builder.setActionRowId(R.id.ugm); // 额外绑定操作行 ID
        this.builder = builder;

        // The default button text is a fixed decoded string, replaced by the ad's action label
        // when that label is non-empty.
        String buttonText = StringDecoder.decode(new byte[]{}, 98);
        if (!TextUtils.isEmpty(adContent.getActionLabel())) {
            buttonText = adContent.getActionLabel();
        }
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            title.setVisibility(VISIBLE);
            title.setText(adContent.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adContent.getDescription())) {
            description.setVisibility(VISIBLE);
            description.setText(adContent.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }
        // An empty title is shown anyway with a fixed default text, overriding the GONE set above;
        // an empty description stays hidden.
        if (TextUtils.isEmpty(adContent.getTitle())) {
            title.setVisibility(VISIBLE);
            title.setText(StringDecoder.decode(new byte[]{}, 39));
        }
        ViewGroup.LayoutParams params = adOperationArea.getLayoutParams();

        // Type 4, the tallest banner at 150 dp, uses the jxy button in a full-width area; every
        // other template type uses fcs in a wrap-content area.
        if (layoutType == 4) {
            actionButton = findViewById(R.id.jxy);
            builder.setActionButtonId(R.id.jxy);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionButton = findViewById(R.id.fcs);
            builder.setActionButtonId(R.id.fcs);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Whichever button was picked is forced visible and given the text chosen above.
        actionButton.setVisibility(VISIBLE);
        actionButton.setText(buttonText);
        adOperationArea.setLayoutParams(params);

        String slotId = controller.getSlotId();
        // Only for one fixed slot id is the close icon aligned to the parent's right edge. The
        // cast requires the icon's layout params in the template to be RelativeLayout params.
        if (!TextUtils.isEmpty(slotId) && StringDecoder.decode(new byte[]{}, 36).equals(slotId)) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
            l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeIcon.getId());
        }
    }

    /**
     * Static accessor used from the anonymous load listener; getAdController returns the same
     * field.
     */
    public static AdController getController(NativeBannerAdView nativeBannerAdView) {
        return nativeBannerAdView.controller;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The guard skips a missing or already recycled bitmap, and clearing the field makes a
        // later release skip as well.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void showWithAnimation(Ad ad, String type) {
        super.showWithAnimation(ad, type);
        // Compact layouts have no action button, so they get only the superclass animation.
        if (this.actionButton == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Two properties of the action button each go from 1.0 to 0.8 and back, repeating without
        // end. The set plays them together at 1000 ms per cycle and is kept in animator.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 240), 1.0f, 0.8f, 1.0f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 241), 1.0f, 0.8f, 1.0f);
        firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000L);
        animatorSet.play(firstAnimator).with(secondAnimator);
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public boolean adjustLayoutSize() {
        boolean adaption = false;
        // 100 dp is the fallback height, kept only by cases 2 and 11.
        int futureHeightDp = 100;

        // Heights in dp: type 1 is 80, 2 is 100, 3 is 120, 4 is 150, 9 is 50, 10 is 80, 11 is 100,
        // and any other value is 50 with a one-line title and description. Template types also set
        // the description's line count and return true, while 9, 10 and 11 touch no text view and
        // return false.
        switch (layoutType) {

            case 1:
                description.setLines(2);
                futureHeightDp = 80;
                adaption = true;
                break;
            case 2:
                description.setLines(2);
                adaption = true;
                break;
            case 3:
                description.setLines(3);
                futureHeightDp = 120;
                adaption = true;
                break;
            case 4:
                description.setLines(3);
                futureHeightDp = 150;
                adaption = true;
                break;
            case 9:
                futureHeightDp = 50;
                adaption = false;
                break;
            case 10:
                futureHeightDp = 80;
                adaption = false;
                break;
            case 11:
                break;
            default:
                title.setLines(1);
                description.setLines(1);
                futureHeightDp = 50;
                adaption = true;
                break;
        }
        bannerHeightPx = DensityUtils.dpToPx(getContext(), futureHeightDp);
        // Full width at the computed height, replacing any layout params this view had.
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeightPx));

        return adaption;
    }

    /**
     * Static accessors for cachedBitmap used by the load callback; setBitmap returns the same
     * bitmap it stored.
     */
    public static Bitmap getBitmap(NativeBannerAdView nativeBannerAdView) {
        return nativeBannerAdView.cachedBitmap;
    }

    public static Bitmap setBitmap(NativeBannerAdView nativeBannerAdView, Bitmap bitmap) {
        nativeBannerAdView.cachedBitmap = bitmap;
        return bitmap;
    }

    public static AdController getAdController(NativeBannerAdView nativeBannerAdView) {
        return nativeBannerAdView.controller;
    }
}
