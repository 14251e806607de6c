/*
 * Builds a native ad card inside a banner host. setupViews picks one of seven inflated layouts
 * from the controller's style, fills in the title, description, action text and an icon that loads
 * in the background, and records view ids in a BannerHolder builder. adjustLayoutSize reads width
 * and margins from controller params, fits them to the screen, sizes the card and its text per
 * style, and writes the final geometry back. Media arrives through applyBitmap or attachChildView,
 * each of which lays a background under the content. The close button stays hidden until
 * showWithAnimation, and releaseResources recycles the background bitmap.
 */
package ad.dualslot;

import app.log.toast.DensityUtils;
import app.image.cache.ImageCache;
import app.asset.loader.LogUtil;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.DefaultBannerItem;
import app.ads.banner.view.AbstractBannerView;
import ads.manager.Ad;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.fccs.nearme.gamecenter.R;
import com.widget.AdContainerLayout;

public class NativeAdCardView extends AbstractBannerView {
    /**
     * Card geometry in pixels: read from controller params in adjustLayoutSize, then fitted to the
     * screen or overridden per layout style, and finally written back to the controller.
     */
    public int leftMargin;
    public int topMargin;
    public int viewWidth;
    public int viewHeight;
    /**
     * Layout resource chosen by resolveLayout from layoutMode and inflated in setupViews.
     */
    public int layoutId;
    /**
     * Display size captured in setupViews; adjustLayoutSize uses it to fit and center the card, so
     * it is zero until setupViews has run.
     */
    public int screenWidth;
    /**
     * Controller style after resolveLayout has normalized it into 0..6; adjustLayoutSize branches
     * on it.
     */
    public int layoutMode;
    public int screenHeight;
    /**
     * Bitmap owned by this view (a private copy or a loaded background), recycled and cleared in
     * releaseResources.
     */
    public Bitmap backgroundBitmap;
    public AdContainerLayout adContainer;
    public TextView actionView;
    public TextView subtitleView;

    public TextView titleView;
    public ViewGroup rootView;
    public LinearLayout buttonRow;
    public ImageView iconView;
    public ImageView closeButton;

    public NativeAdCardView(@NonNull Context context, @NonNull DefaultBannerItem config) {
        super(context, config);
    }

    /**
     * Runs at the end of setupViews, after the views have been looked up, because closeButton is
     * used without a null check.
     */
    public final void bindClickListeners() {
        // consume clicks on the card itself
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Closing the card goes through releaseResources, so the background bitmap is recycled on
        // close as well.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseResources();
            }
        });
        // Only some layouts have an action button; when present it is handed to the base class's
        // bindListeners.
        if (this.actionView != null) {
            bindListeners(this.actionView);
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decrypt2(new byte[] {}, 181);
    }

    /**
     * Covers three cases: a supplied bitmap is shown center-cropped with a gradient overlay; with
     * no bitmap but an image URL, a blank image and the overlay are added at once and the image is
     * filled in when loading finishes; with neither, the container gets a solid color. Because
     * FrameLayout draws children in the order they are added, content added after this call sits
     * above the background.
     */
    public final void setupBackground(AdContainerLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView bgImg = createImageView(this.getContext(), bitmap);
            bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(bgImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView gradientOverlay = new ImageView(this.getContext());
            gradientOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            gradientOverlay.setImageResource(R.drawable.gradient_overlay);
            container.addView(gradientOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String bgUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(bgUrl)) {
                final ImageView bgImg = createImageView(this.getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(bgImg, params);

                ImageView gradientOverlay = new ImageView(this.getContext());
                gradientOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                gradientOverlay.setImageResource(R.drawable.gradient_overlay);
                container.addView(gradientOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Both callbacks do nothing but log when controller is null, so a result that
                // arrives then does not touch the views.
                this.loadImage(bgUrl, new ImageCache.Listener() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (controller == null) {
                            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[] {}, 155), StringDecoder.decrypt(new byte[] {}, 46));
                        } else {
                            // A load that yields no bitmap falls back to a solid color, the same
                            // as onError.
                            if (bitmap == null) {
                                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[] {}, 153), StringDecoder2.decrypt2(new byte[] {}, 224));
                                int defaultColor = Color.parseColor(StringDecoder2.decrypt2(new byte[] {}, 140));
                                container.setBackgroundColor(defaultColor);
                            } else {
                                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[] {}, 230), StringDecoder.decrypt(new byte[] {}, 97));
                                // Keeping the loaded bitmap in backgroundBitmap lets
                                // releaseResources recycle it.
                                backgroundBitmap = bitmap;
                                bgImg.setImageBitmap(backgroundBitmap);
                            }

                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (controller == null) {
                            LogUtil.logDebug(StringDecoder.decrypt(new byte[] {}, 69), StringDecoder2.decrypt2(new byte[] {}, 72));
                        } else {
                            LogUtil.logInfo(StringDecoder.decrypt(new byte[] {}, 84), StringDecoder.decrypt(new byte[] {}, 156) + error);
                            int defaultColor = Color.parseColor(StringDecoder2.decrypt2(new byte[] {}, 152));
                            container.setBackgroundColor(defaultColor);
                        }
                    }
                });
            } else {
                int defaultColor = Color.parseColor(StringDecoder.decrypt(new byte[] {}, 252));
                container.setBackgroundColor(defaultColor);
            }
        }

        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[] {}, 101), StringDecoder2.decrypt2(new byte[] {}, 35));
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Builds the media image for bitmap content. By default it fills the container, centered
        // and letterboxed by FIT_CENTER.
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // small images keep their own size instead of filling the container
        if (w < 150.0F || h < 150.0F) {
            lp.width = w;
            lp.height = h;
        }

        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[] {}, 180), StringDecoder2.decrypt2(new byte[] {}, 30) + this.layoutMode
                + StringDecoder2.decrypt2(new byte[] {}, 74) + this.adContainer.getDisplayInfo());
        // bitmap.copy makes a separate RGB_565 bitmap for the background, so recycling it later
        // leaves the bitmap in the foreground image untouched.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background goes in before the image, so the image is drawn on top of the backdrop
        // and gradient.
        this.setupBackground(this.adContainer, this.backgroundBitmap);
        this.adContainer.addView(imageView, lp);
        this.showActionRow(this.buttonRow);
    }

    /**
     * The assignment inside the switch stores the controller style before branching. Any value
     * outside 0..6 becomes mode 0, so adjustLayoutSize never sees an out-of-range mode; for
     * example, style 9 gives mode 0 with the style_0 layout.
     */
    public final void resolveLayout() {
        switch (this.layoutMode = this.controller.getLayoutStyle()) {
            case 0:
                this.layoutId = R.layout.native_ad_style_0;
                break;
            case 1:
                this.layoutId = R.layout.native_ad_style_1;
                break;
            case 2:
                this.layoutId = R.layout.native_ad_style_2;
                break;
            case 3:
                this.layoutId = R.layout.native_ad_style_3;
                break;
            case 4:
                this.layoutId = R.layout.native_ad_style_4;
                break;
            case 5:
                this.layoutId = R.layout.native_ad_style_5;
                break;
            case 6:
                this.layoutId = R.layout.native_ad_style_6;
                break;
            default:
                this.layoutMode = 0;
                this.layoutId = R.layout.native_ad_style_0;
        }

    }

    @Override
    public void attachChildView(View view) {
        // For view-based media the content is centered at full width and its own height. The
        // background is built from the content's image bitmap, and if that is null setupBackground
        // falls back to the image URL or a solid color.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.setupBackground(this.adContainer, adContent.getImageBitmap());
        this.adContainer.addView(view, params);
        this.showActionRow(this.buttonRow);
    }

    @Override
    public void setupViews() {
        // Must run first, because the inflation below needs layoutId.
        this.resolveLayout();
        // Screen size is recorded here for the clamping in adjustLayoutSize.
        WindowManager wm = (WindowManager) this.getContext().getSystemService(StringDecoder.decrypt(new byte[] {}, 113));

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;


        // Inflating with a null parent drops the layout params of the XML root; the root is added
        // at the end of this method with explicit MATCH_PARENT params.
        this.rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(this.layoutId, null);
        this.closeButton = this.rootView.findViewById(R.id.close_button);
        this.adContainer = this.rootView.findViewById(R.id.ad_container);
        this.subtitleView = this.rootView.findViewById(R.id.subtitle_text);
        this.actionView = this.rootView.findViewById(R.id.action_button);
        this.iconView = this.rootView.findViewById(R.id.icon_image);
        this.titleView = this.rootView.findViewById(R.id.title_text);
        this.buttonRow = this.rootView.findViewById(R.id.button_row);
        View actionRow = this.rootView.findViewById(R.id.action_row);

        // The builder collects the ids of the media container, button row, icon, title,
        // description and action button, and is stored in holderBuilder for the base class.
        BannerHolder.Builder builder = new BannerHolder.Builder(this.rootView);
        builder.setMediaContainerId(R.id.ad_container);
        builder.setActionRowId(R.id.button_row);
        holderBuilder = builder;
        if (this.iconView != null) {
            builder.setIconId(this.iconView.getId());
        }

        this.adContainer.setScaleMode(1);
        this.viewList.add(actionRow);
        this.viewList.add(this.adContainer);
        // The icon is loaded only when the layout has an icon view and the content gives a URL.
        // onError is empty, so on failure the icon keeps whatever the layout shows.
        if (this.iconView != null && !TextUtils.isEmpty(adContent.getIconUrl())) {
            this.loadImage(adContent.getIconUrl(), new ImageCache.Listener() {
                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    if (controller == null) {
                        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[] {}, 101), StringDecoder2.decrypt2(new byte[] {}, 30));
                    } else {
                        fetchedBitmap = bitmap;
                        iconView.setImageBitmap(fetchedBitmap);
                    }
                }

                @Override
                public void onError(String url, String error) {
                }
            });
        }

        // Title and action text fall back to fixed defaults when empty, while the subtitle stays
        // empty.
        String title = TextUtils.isEmpty(adContent.getTitle()) ? StringDecoder.decrypt(new byte[] {}, 253) : adContent.getTitle();
        String subTitle = !TextUtils.isEmpty(adContent.getDescription()) ? adContent.getDescription() : "";
        String action = !TextUtils.isEmpty(adContent.getActionText()) ? adContent.getActionText() : StringDecoder2.decrypt2(new byte[] {}, 20);
        if (this.titleView != null) {
            this.titleView.setText(title);
            this.holderBuilder.setTitleId(this.titleView.getId());
        }

        // The subtitle view shows the description, or the title when the description is empty; for
        // example, title "Game" with no description shows "Game" in both views.
        if (!TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(title)) {
            String showTxt = TextUtils.isEmpty(subTitle) ? title : subTitle;
            if (this.subtitleView != null) {
                this.subtitleView.setVisibility(View.VISIBLE);

                this.subtitleView.setText(showTxt);
                this.holderBuilder.setDescriptionId(this.subtitleView.getId());
            }
        }

        if (this.actionView != null) {
            this.viewList.add(this.actionView);
            this.actionView.setText(action);
            this.holderBuilder.setActionButtonId(R.id.action_button);
        }

        // Kept invisible until showWithAnimation reveals it.
        this.closeButton.setVisibility(View.INVISIBLE);
        this.bindClickListeners();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(this.rootView, params);
    }

    @Override
    public void releaseResources() {
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[] {}, 42), StringDecoder2.decrypt2(new byte[] {}, 138) + this.controller.getSlotId());
        super.releaseResources();
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }

    }

    @Override
    public void showWithAnimation(Ad ad, String type) {
        super.showWithAnimation(ad, type);
        // A positive delay reveals the close button after that many milliseconds through a Handler
        // on the calling thread's looper; zero or less reveals it at once.
        int delay = this.getAnimationDelay(this.controller);
        if (delay > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean adjustLayoutSize() {
        try {
            LogUtil.logInfo(StringDecoder.decrypt(new byte[] {}, 88), StringDecoder2.decrypt2(new byte[] {}, 11) + this.controller.getSlotId());
            this.viewWidth = Integer.parseInt(this.controller.getParam(StringDecoder.decrypt(new byte[] {}, 245)));
            this.leftMargin = Integer.parseInt(this.controller.getParam(StringDecoder.decrypt(new byte[] {}, 14)));
            this.topMargin = Integer.parseInt(this.controller.getParam(StringDecoder2.decrypt2(new byte[] {}, 17)));
            // The card is square, so its height equals its width. For example, on a 1080x1920
            // screen with width 1000 and top margin 1200, the bottom edge 2200 is past 1920, so
            // width becomes 720 and left margin becomes (1080-720)/2 = 180. A top margin below the
            // screen fails instead.
            if (this.topMargin <= this.screenHeight && this.viewWidth + this.topMargin > this.screenHeight) {
                // shrink to fit below the top margin and center horizontally
                this.viewWidth = this.screenHeight - this.topMargin;
                this.leftMargin = (this.screenWidth - this.viewWidth) / 2;
            } else if (this.topMargin > this.screenHeight) {
                this.controller.reportFailure(StringDecoder.decrypt(new byte[] {}, 206), StringDecoder2.decrypt2(new byte[] {}, 237), "", "");
                this.sizeValid = false;
                return false;
            }

            this.viewHeight = this.viewWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.viewWidth, this.viewHeight);
            params.topMargin = this.topMargin;
            params.leftMargin = this.leftMargin;

            // Styles 4 to 6 resize the action button and text. These branches use actionView and
            // subtitleView without null checks, so if a layout lacks either, the exception is
            // caught below and the method returns false.
            if (this.layoutMode > 3 && this.layoutMode < 7) {
                ViewGroup.LayoutParams btnParams = this.actionView.getLayoutParams();
                int buttonW = btnParams.width;
                int buttonH = btnParams.height;
                if (this.layoutMode == 4) {
                    // For example, width 700 gives a 300 px wide button, 300*4/9 = 133 px tall.
                    buttonW = this.viewWidth * 3 / 7;
                    buttonH = buttonW * 4 / 9;
                } else if (this.layoutMode == 5) {
                    // Style 5 keeps the button width from the layout and takes a sixth of the card
                    // height, for example 700/6 = 116.
                    buttonH = this.viewHeight / 6;
                } else if (this.layoutMode == 6) {
                    try {
                        // The cast needs the container to sit in a RelativeLayout; any failure is
                        // caught here so that button sizing still goes ahead.
                        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) this.adContainer.getLayoutParams();
                        cParams.topMargin = this.viewHeight / 20;
                        this.adContainer.setLayoutParams(cParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    buttonW = this.viewWidth * 3 / 7;
                    buttonH = buttonW * 4 / 9;
                }

                // The height is only ever reduced, while the width is always replaced.
                if (btnParams.height > buttonH) {
                    btnParams.height = buttonH;
                }

                btnParams.width = buttonW;
                // Font size is two fifths of the button height, converted to sp; for example, a
                // 133 px button gives 53 px before conversion.
                float fontSize = DensityUtils.pxToSp(this.getContext(), btnParams.height * 2 / 5);

                // only the button text is capped
                this.actionView.setTextSize(fontSize > 18.0F ? 18.0F : fontSize);
                this.actionView.setLayoutParams(btnParams);
                // Subtitle and title sizes are not capped; the title is 5 sp larger than the
                // button base size.
                this.subtitleView.setTextSize(fontSize);
                TextView txtTitle = this.rootView.findViewById(R.id.title_text);
                if (txtTitle != null) {
                    txtTitle.setTextSize(fontSize + 5.0F);
                }
            } else if (this.layoutMode == 1) {
                // Style 1 fills the screen with no margins. The fields are updated too, so the
                // values written back match the full-screen size, and the media container is held
                // at 16:9.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                this.viewWidth = this.screenWidth;
                this.viewHeight = this.screenHeight;
                this.leftMargin = 0;
                this.topMargin = 0;
                this.adContainer.setAspectRatio(16.0F / 9.0F);
            } else if (this.layoutMode == 2) {
                // layout 2 keeps the square size
            } else if (this.layoutMode == 3) {
                // Style 3 is three quarters as tall as it is wide, and its text scales against a
                // 720 px baseline. For example, width 720 gives height 540, a 40 px title and a 33
                // px subtitle.
                params.height = this.viewHeight = params.width * 3 / 4;
                if (this.titleView != null) {
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.viewWidth * 40 / 720);
                }

                if (this.subtitleView != null) {
                    this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.viewWidth * 33 / 720);
                }

                // The button is half the card width and width*110/598 tall (132 px for width 720),
                // and its text is 40 percent of that height in sp.
                if (this.actionView != null) {
                    ViewGroup.LayoutParams btnParams = this.actionView.getLayoutParams();
                    btnParams.width = this.viewWidth / 2;
                    btnParams.height = this.viewWidth * 110 / 598;
                    float fontSize = DensityUtils.pxToSp(this.getContext(), this.viewWidth * 110.0F / 598.0F);
                    this.actionView.setTextSize(fontSize * 4 / 10.0F);
                    this.actionView.setLayoutParams(btnParams);
                }

                ImageView close = this.rootView.findViewById(R.id.gif_border);
                // The animated border drawable is loaded into the gif_border view with Glide.
                Glide.with(this.getContext()).load(R.drawable.native_msg_gif_border).into(close);
            } else {
                // Given resolveLayout's normalization, this branch is reached only by style 0. The
                // icon is 54/720 of the card width, so 54 px for a 720 px card.
                if (this.titleView != null) {
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.viewWidth * 30 / 720);
                }

                if (this.subtitleView != null) {
                    this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.viewWidth * 33 / 720);
                }

                if (this.iconView != null) {
                    ViewGroup.LayoutParams iconParams = this.iconView.getLayoutParams();
                    iconParams.width = this.viewWidth * 18 * 3 / 720;
                    iconParams.height = this.viewWidth * 18 * 3 / 720;
                    this.iconView.setLayoutParams(iconParams);
                }

                if (this.actionView != null) {
                    ViewGroup.LayoutParams btnParams = this.actionView.getLayoutParams();
                    btnParams.width = this.viewWidth / 2;
                    btnParams.height = this.viewWidth * 110 / 598;
                    float fontSize = DensityUtils.pxToSp(this.getContext(), this.viewWidth * 110.0F / 598.0F);
                    this.actionView.setTextSize(fontSize * 4 / 10.0F);
                    this.actionView.setLayoutParams(btnParams);
                }

                ImageView close = this.rootView.findViewById(R.id.gif_border);
                Glide.with(this.getContext()).load(R.drawable.native_msg_gif_border).into(close);
            }

            // The parameters are applied first, then the final geometry is published as strings so
            // the controller sees the values after clamping and per-style overrides.
            this.setLayoutParams(params);
            this.controller.putParam(StringDecoder2.decrypt2(new byte[] {}, 16), "" + this.viewWidth);
            this.controller.putParam(StringDecoder2.decrypt2(new byte[] {}, 67), "" + this.viewHeight);
            this.controller.putParam(StringDecoder.decrypt(new byte[] {}, 97), "" + this.leftMargin);
            this.controller.putParam(StringDecoder.decrypt(new byte[] {}, 157), "" + this.topMargin);
            return true;
        } catch (Exception exception) {
            // Any exception in the sizing above ends here. The failure is reported and logged with
            // the slot id, and the method returns false.
            this.controller.reportFailure(StringDecoder2.decrypt2(new byte[] {}, 49), StringDecoder2.decrypt2(new byte[] {}, 217), "", "");
            LogUtil.logException(StringDecoder.decrypt(new byte[] {}, 80), StringDecoder2.decrypt2(new byte[] {}, 4) + this.controller.getSlotId()
                    + StringDecoder.decrypt(new byte[] {}, 192), exception);
            return false;
        }
    }
}
