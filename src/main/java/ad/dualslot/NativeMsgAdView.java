/*
 * Builds a native message ad banner. setupViews inflates the layout, wires a BannerHolder to the
 * media container and action row, loads an animated background with Glide, and makes the close
 * button call releaseResources. adjustLayoutSize sizes the banner to a six-to-one strip whose
 * height depends on the screen type. If that strip is wider than the overlay layout from
 * AdOverlayManager, it widens the overlay and saves the old width. releaseResources puts that
 * width back before the base class cleanup, so sizing must run before release for the restore to
 * happen.
 */
package ad.dualslot;

import app.ads.banner.view.AbstractBannerView;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.DefaultBannerItem;
import ads.manager.AdOverlayManager;
import app.log.toast.DensityUtils;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.fccs.nearme.gamecenter.R;
import com.widget.AdContainerLayout;

/**
 * 消息广告 - Native Msg View
 */
public class NativeMsgAdView extends AbstractBannerView {

    public View inflatedView;
    public AdContainerLayout adContainer;
    public ImageView closeButton;
    public ImageView backgroundGif;
    
    // 保存原始宽度，用于关闭时恢复容器宽度
    public int originalWidth;

    public NativeMsgAdView(@NonNull Context context, DefaultBannerItem config) {
        super(context, config);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decrypt2(new byte[]{}, 9);
    }

    @Override
    public void setupViews() {
        // Inflating with a null parent drops the root's XML layout params, so addView gives it
        // this view's default params.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.qk, null);
        addView(inflatedView);
        
        // 获取核心 View
        adContainer = inflatedView.findViewById(R.id.jmr);
        closeButton = inflatedView.findViewById(R.id.sok);
        LinearLayout contentLayout = inflatedView.findViewById(R.id.ugm);
        backgroundGif = inflatedView.findViewById(R.id.c7t);
        
        // 配置 BannerHolder
        BannerHolder holder = new BannerHolder(inflatedView);
        // The holder finds the media container and the action row by these ids inside the inflated
        // tree, and it is stored as this view's binder.
        holder.setMediaContainerId(R.id.jmr);
        holder.setActionRowId(R.id.ugm);
        this.binder = holder;
        
        // 配置广告容器
        adContainer.setAspectRatio(1.6f);
        adContainer.setMode(0);
        
        // 使用 Glide 加载 GIF 背景
        Glide.with(getContext())
             .load(R.drawable.native_msg_gif_bg)
             .into(backgroundGif);
        
        // 添加到布局
        showActionRow(contentLayout);
        
        // 添加到子View列表
        childViews.add(inflatedView);
        childViews.add(adContainer);
        
        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the same release path, so the overlay width is restored
                // before the base class cleans up.
                releaseResources();
            }
        });
    }

    @Override
    public void applyBitmap(android.graphics.Bitmap bitmap) {
        android.widget.ImageView imageView =
                new android.widget.ImageView(getContext());
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        // Each call adds another ImageView on top of any earlier children. The width wraps the
        // bitmap, the height fills the container, and FIT_CENTER keeps the bitmap's aspect ratio.
        adContainer.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void attachChildView(View childView) {
        // Child views fill the whole media container, which setupViews gave an aspect ratio of
        // 1.6.
        adContainer.addView(childView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public boolean adjustLayoutSize() {
        int screenType = ScreenTypeHelper.getScreenType();
        int heightPx = DensityUtils.dpToPx(getContext(), 50.0f); // 默认高度
        
        // 计算原始高度
        ViewGroup.LayoutParams ivParams = closeButton.getLayoutParams();
        // Screen types 8 and 7 get taller strips, with a close button one fifth or one quarter of
        // the strip height. Any other type keeps the 50 dp default and the close button's own
        // height. Example: at a density of 2, type 8 gives 200 px, a 40 px button and a 1200 by
        // 200 strip.
        switch (screenType) {
            case 8:
                heightPx = DensityUtils.dpToPx(getContext(), 100.0f);
                ivParams.height = heightPx / 5;
                closeButton.setLayoutParams(ivParams);
                break;
            case 7:
                heightPx = DensityUtils.dpToPx(getContext(), 80.0f);
                ivParams.height = heightPx / 4;
                closeButton.setLayoutParams(ivParams);
                break;
        }
        
        // 目标宽度 = 原始高度 * 6，目标高度 = 原始高度
        int targetWidth = heightPx * 6;
        int targetHeight = heightPx;
        
        // 设置自身的大小和 gravity（水平居中）
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                targetWidth,
                targetHeight
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        
        // 设置背景 GIF 的大小等于目标宽高
        ViewGroup.LayoutParams ivLayoutParams = backgroundGif.getLayoutParams();
        // The background is sized to the strip explicitly so the animation covers the whole
        // banner.
        ivLayoutParams.width = targetWidth;
        ivLayoutParams.height = targetHeight;
        backgroundGif.setLayoutParams(ivLayoutParams);
        
        // 获取保存的容器 View
        AdOverlayManager manager = AdOverlayManager.instance();
        byte[] keyData = new byte[]{};
        String key = StringDecoder2.decrypt2(keyData, 178);
        ViewGroup overlayLayout = manager.getOverlayLayout(key);
        
        // When the manager returns no layout, nothing is widened and originalWidth stays 0, so
        // release restores nothing.
        if (overlayLayout != null) {
            ViewGroup.LayoutParams overlayParams = overlayLayout.getLayoutParams();
            int containerWidth = overlayParams.width;
            
            // 检查是否超过容器宽度，如果超过则扩展（不缩小）
            if (targetWidth > containerWidth) {
                // 保存原始宽度，用于关闭时恢复
                originalWidth = containerWidth;
                // The container is only ever widened. One that is already at least as wide keeps
                // its width, and originalWidth is left unchanged. Example: a 600 px strip in a 500
                // px container saves 500 and sets 600.
                overlayParams.width = targetWidth;
                overlayLayout.setLayoutParams(overlayParams);
            }
        }
        
        return true;
    }

    @Override
    public void releaseResources() {
        // 恢复容器宽度
        AdOverlayManager instance = AdOverlayManager.instance();
        byte[] keyBytes = new byte[]{};
        String cacheKey = StringDecoder2.decrypt2(keyBytes, 73);
        ViewGroup overlayLayout = instance.getOverlayLayout(cacheKey);
        
        // originalWidth is positive only after adjustLayoutSize widened the container. A saved
        // MATCH_PARENT or WRAP_CONTENT is negative, so it is not restored either.
        if (overlayLayout != null && originalWidth > 0) {
            ViewGroup.LayoutParams layoutParams = overlayLayout.getLayoutParams();
            layoutParams.width = originalWidth;
            overlayLayout.setLayoutParams(layoutParams);
        }
        
        // Base cleanup runs last, after the width has been restored.
        super.releaseResources();
    }
}
