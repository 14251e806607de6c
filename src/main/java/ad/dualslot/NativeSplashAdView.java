/*
 * Builds a splash-style native ad view from one of two inflated layouts, picked by the configured
 * display mode. Its title, description, action button, media container and action row are mapped
 * by id through a BannerHolder builder. The media arrives either as a loaded bitmap
 * (onBitmapLoaded) or as a ready-made ad view (attachChildView). Both paths centre the media in
 * the container and add the action row over its bottom-right corner. A four-second countdown
 * starts on an animated show, displays the remaining seconds and closes the view when it ends.
 * Tapping the countdown text also closes it.
 */
package ad.dualslot;

import app.config.remote.BannerConfig;
import app.image.cache.ImageCache;
import app.asset.loader.LogUtil;
import ads.manager.Ad;
import ads.manager.AdController;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.DefaultBannerItem;
import app.ads.banner.view.AbstractBannerView;
import app.util.strings.StringDecoder2;
import app.util.strings.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.fccs.nearme.gamecenter.R;
import com.adbutton.ActionButton;
import com.widget.AdContainerLayout;

public class NativeSplashAdView extends AbstractBannerView {

    /**
     * Made visible by the timer's ticks. A tap on it closes the ad.
     */
    public TextView countdownText;
    public AdContainerLayout imageContainer;
    public ViewGroup rootView;
    /**
     * Created in setupViews, started in showWithAnimation and cancelled in close. Both of those
     * callers check it for null, since it does not exist before setupViews.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created empty in setupViews. It is added to the container only when media arrives, through
     * onBitmapLoaded or attachChildView.
     */
    public LinearLayout buttonRow;

    public NativeSplashAdView(Context context, DefaultBannerItem adItem) {
        super(context, adItem);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decrypt2(new byte[]{}, 74);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 107));
            // If the callback's status is anything but -1, the failed image load is reported as an
            // error. If the status is -1, another splash ad is requested for the same slot instead
            // of reporting.
            if (callback.getStatus() != -1) {
                callback.reportError(StringDecoder2.decrypt2(new byte[]{}, 242), ""); // 图片加载失败
            } else {
                AdController.requestAd(callback.resolveId(StringDecoder.decode(new byte[]{}, 38)), AdController.AdType.SPLASH, callback.getSlotId());
            }
            // Cleared only on this failure path. The success branch leaves loading as it was.
            loading = false;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // 保持宽高比，不拉伸图片
            imageView.setImageBitmap(bitmap);
            imageView.setId(R.id.xr_);
            int iW = bitmap.getWidth();
            int iH = bitmap.getHeight();

            // -1 by -1 fills the container in both directions. Centred gravity matters only when
            // the size is shrunk below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = Gravity.CENTER;
            // An image under 150 pixels on either side keeps its own size instead of filling the
            // container. For example, a 120 by 300 bitmap stays 120 by 300 and is centred.
            if (iW < 150 || iH < 150) {
                params.width = iW;
                params.height = iH;
            }
            // Only a landscape image changes the container's ratio. For example, 600 by 300 gives
            // 2.0. A square or portrait image leaves the container's current ratio unchanged.
            if (iW > iH) {
                // 适配横版广告
                imageContainer.setAspectRatio(1.0f * iW / iH);
            }

            imageContainer.addView(imageView, params);
            // Wrap-content row added after the image, so it is drawn above it in the bottom-right
            // corner.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-2, -2);
            p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            imageContainer.addView(buttonRow, p);
            showActionRow(buttonRow);
        }
    }

    @Override
    public void attachChildView(View adView) {
        // Full width, wrapped height, centred. The container's ratio is forced to 4:3 (about
        // 1.333) whatever shape the ad view has.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -2);
        p.gravity = Gravity.CENTER;
        imageContainer.setAspectRatio(4.0f / 3.0f);
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 85), StringDecoder2.decrypt2(new byte[]{}, 82) + 4.0f / 3.0f);
        // A null bitmap sends fillImage down its URL path. Any image views it adds come before the
        // ad view, so they are drawn beneath it.
        fillImage(imageContainer, null);
        imageContainer.addView(adView, p);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(buttonRow, rowParams);
        showActionRow(buttonRow);
    }

    @Override
    public void setupViews() {

        // Mode 0 picks one layout and any other value picks the alternative. The same test later
        // sets the container's display mode, keeping the two in step.
        int displayMode = BannerConfig.getInstance().getDisplayMode();
        if (displayMode == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.res, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qst, null);
        }
        TextView tvTitle = rootView.findViewById(R.id.title_text);
        countdownText = rootView.findViewById(R.id.sok);
        imageContainer = rootView.findViewById(R.id.jmr);
        TextView tvDesc = rootView.findViewById(R.id.sfs);
        ActionButton btnAction = rootView.findViewById(R.id.jf);
        // The button's inner text view gets its own id, and that id is what the holder registers
        // as the action button.
        btnAction.getTextView().setId(R.id.fcs);
        // The action row is built in code rather than inflated, and gets the id the holder maps to
        // the action row.
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.ugm);

        BannerHolder.Builder builder = new BannerHolder.Builder(rootView);
        // 设置id
        builder.setActionButtonId(R.id.fcs);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.sfs);
        builder.setMediaContainerId(R.id.jmr);
        builder.setActionRowId(R.id.ugm);
        this.builder = builder;
        if (displayMode == 0) {
            imageContainer.setDisplayMode(0);
        } else {
            imageContainer.setDisplayMode(1);
        }
        // 4 秒倒计时，每 100ms 更新一次
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, and the text shows it plus one. For
                // example, 3,450 ms gives sec 3 and shows 4, and 950 ms shows 1. The sec < 4 test
                // skips any tick at a full four seconds.
                long sec = millisUntilFinished / 1000;
                if (countdownText != null && sec < 4) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(StringDecoder.decode(new byte[]{}, 165) + (sec + 1) + StringDecoder2.decrypt2(new byte[]{}, 83));
                }
            }

            @Override
            public void onFinish() {
                // Goes through this class's close, which cancels the already finished timer before
                // the base close.
                close();
            }
        };
        View adBg = rootView.findViewById(R.id.jqn);
        adBg.setBackgroundColor(Color.WHITE);
        adBg.setPadding(0, 0, 0, 0);
        // The cast requires this background view's parent to give FrameLayout params, in both
        // layouts.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adBg.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        adBg.setLayoutParams(params);
        // 加入背景视图
        views.add(adBg);
        // Without ad content the method stops here. Only the background is registered, and
        // rootView is never added to this view.
        if (adContent == null) {
            return;
        }
        if (btnAction != null) {
            btnAction.setButtonBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},130)));
            btnAction.setButtonTextColor(Color.parseColor(StringDecoder2.decrypt2(new byte[]{}, 49)));
        }
        String title = TextUtils.isEmpty(adContent.getTitle()) ? "" : adContent.getTitle();
        // An empty description or action label is replaced by a fixed text, while an empty title
        // becomes an empty string.
        String desc = TextUtils.isEmpty(adContent.getDescription()) ? StringDecoder2.decrypt2(new byte[]{}, 189) : adContent.getDescription();
        String actionLabel = TextUtils.isEmpty(adContent.getActionLabel()) ? StringDecoder.decode(new byte[]{}, 12) : adContent.getActionLabel();
        // 设置广告标题
        if (tvTitle != null && !TextUtils.isEmpty(desc)) {
            // The title view gets the description, not the title.
            tvTitle.setText(desc);
        }
        // 设置副标题
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            // The subtitle prefers the title and falls back to the description. So with both set,
            // the title view shows the description and the description view shows the title.
            String subtitle = TextUtils.isEmpty(title) ? desc : title;
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(subtitle);
        }
        // 加入可能的添加View对象
        views.add(imageContainer);
        views.add(btnAction);
        // 设置按钮文本
        btnAction.getTextView().setText(actionLabel);
        // 设置APP信息
        fillAppInfo();
        // bindClickListeners uses countdownText, which was looked up above, to attach the
        // close-on-tap listener.
        bindClickListeners(btnAction);
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decrypt2(new byte[]{}, 164));
        // Added last and filling this view, only once the content has been bound.
        addView(rootView, new FrameLayout.LayoutParams(-1, -1));
    }


    @Override
    public void close() {
        // Cancelling before the base close means no later tick or finish runs on a closed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    @Override
    public void showWithAnimation(Ad ad, String type) {
        super.showWithAnimation(ad, type);
        // The countdown starts only through this animated show path. A view shown any other way
        // never counts down or closes by itself.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * 为xml布局添加监听事件
     *
     * @param btnAction 操作按钮
     */
    public final void bindClickListeners(ActionButton btnAction) {
        // 处理整个广告布局点击事件
        this.setOnClickListener(new View.OnClickListener() {
            // An empty listener still makes the whole view clickable, so taps that miss the bound
            // views are consumed without any action.
            @Override
            public void onClick(View view) {
            }
        });
        // 处理倒计时点击事件
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // Only the button's inner text view is passed to the base class's listener binding.
        bindListeners(btnAction.getTextView());
    }

    /**
     * 填充 APP 基本信息
     */
    public final void fillAppInfo() {
        // APP 基本信息
        TextView v_app_name = rootView.findViewById(R.id.app_name);
        TextView v_app_version = rootView.findViewById(R.id.app_version);
        ImageView v_app_logo = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager pm = getContext().getPackageManager();
            // Reads the host app's own label, version and icon. On NameNotFoundException the views
            // keep whatever the layout gave them.
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int labelId = pi.applicationInfo.labelRes;
            String app_name = getContext().getResources().getString(labelId);
            v_app_name.setText(app_name);
            v_app_version.setText(pi.versionName);
            Drawable ico = pi.applicationInfo.loadIcon(pm);
            v_app_logo.setImageDrawable(ico);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean adjustLayoutSize() {
        // Fills the parent, centred, and returns true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    /**
     * With a cached bitmap, an image view of it fills the container. Without one, an empty image
     * view is added and the item's image URL is loaded into it, but only if a URL exists. Either
     * way a FIT_XY drawable view is added next, so it is drawn over the image.
     */
    public final void fillImage(AdContainerLayout container, Bitmap cache) {
        if (cache != null) {
            container.addView(createImageView(getContext(), cache), new FrameLayout.LayoutParams(-1, -1));
            ImageView bgImageView = new ImageView(getContext());
            bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImageView.setImageResource(R.drawable.u00);
            container.addView(bgImageView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                final ImageView bgImageView = new ImageView(getContext());
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImageView.setImageResource(R.drawable.u00);
                container.addView(bgImageView, new FrameLayout.LayoutParams(-1, -1));
                ImageCache.Listener listener = new ImageCache.Listener() {
                    @Override
                    public void onBitmap(String url, final Bitmap bitmap) {
                        // A late result is dropped when the view no longer has a callback. A null
                        // bitmap is dropped too, and only otherwise is the image set.
                        if (callback == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decrypt2(new byte[]{}, 188));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 203));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 250), StringDecoder2.decrypt2(new byte[]{}, 156));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String message) {
                        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 64), StringDecoder2.decrypt2(new byte[]{}, 48) + message);
                    }
                };
                // The image view stays empty until the listener sets the bitmap. Load errors are
                // only logged.
                loadImage(url, listener);
            }

        }

        // Logged on every path, including an empty URL where nothing is added.
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 107));
    }


}
