/*
 * Builds a banner ad view with a fixed pixel size. setupViews creates a root frame holding an
 * image container and a horizontal action bar, registers their ids with a BannerHolder.Builder,
 * and applies an optional percentage alpha read from config. adjustLayoutSize then reads margins
 * and a width and height from config, places the image container, action bar, an optional GIF
 * border and a close button inside the root, and sets this view's own layout params. setupViews
 * must run before adjustLayoutSize, because adjustLayoutSize uses the views it creates and the
 * showGifBorder flag it decides. applyBitmap and attachChildView both fill the image container.
 */
package ad.dualslot;

import app.overlay.banner.DefaultBannerItem;
import app.overlay.banner.BannerHolder;
import app.ads.banner.view.AbstractBannerView;
import app.log.toast.DensityUtils;
import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder2;
import app.util.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ex.fccs.nearme.gamecenter.R;
import com.widget.AdContainerLayout;

import pl.droidsonroids.gif.GifImageView;

public class NativeBannerView extends AbstractBannerView {
    public FrameLayout rootLayout;
    public LinearLayout buttonBar;
    /**
     * Created in setupViews but added to rootLayout only in adjustLayoutSize, so the media it
     * receives is shown once that method has run.
     */
    public AdContainerLayout imageContainer;
    
    // GIF边框显示控制
    public boolean showGifBorder = true;

    public NativeBannerView(@NonNull Context context, @NonNull DefaultBannerItem item) {
        super(context, item);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decrypt2(new byte[]{
               
        }, 83);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds another ImageView on top of earlier ones instead of replacing them.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageContainer.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void attachChildView(View view) {
        imageContainer.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupViews() {
        rootLayout = new FrameLayout(getContext());
        imageContainer = new AdContainerLayout(getContext());
        buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        
        rootLayout.setId(R.id.jqn);
        imageContainer.setId(R.id.jmr);
        buttonBar.setId(R.id.ugm);
        
        addView(rootLayout);
        // rootLayout is the only view this class records in childViews.
        childViews.add(rootLayout);
        
        // The ids passed here match the ids given to imageContainer and buttonBar just above.
        BannerHolder.Builder builder = new BannerHolder.Builder(rootLayout);
        builder.setMediaContainerId(R.id.jmr);
        builder.setActionRowId(R.id.ugm);
        
        holderBuilder = builder;
        
        // A non-numeric value makes Float.parseFloat throw, which the catch below absorbs, leaving
        // the default alpha and showGifBorder = true.
        try {
            String strAlpha = StringCipher.get(StringDecoder.decode(new byte[]{
                   }, 126));
            
            LogUtil.logWithStack(StringDecoder.decode(new byte[]{
                  }, 12), StringDecoder.decode(new byte[]{
                   }, 102) + strAlpha);
            
            if (strAlpha != null && !strAlpha.isEmpty()) {
                // 配置值为百分比，0 视为不透明
                float alpha = Float.parseFloat(strAlpha) / 100f;
                if (alpha == 0.0f){
                    alpha = 1.0f;
                }
                // The border is kept only at 50% opacity or more: "30" gives 0.3 and no border,
                // while "80" gives 0.8 and keeps it.
                showGifBorder = alpha >= 0.5f;
                this.setAlpha(alpha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean adjustLayoutSize() {
        // The four values are parsed outside any try, so a null or non-numeric value throws
        // NumberFormatException out of this method.
        int marginX = Integer.parseInt(StringCipher.get(StringDecoder2.decrypt2(new byte[]{
                
        }, 88)));
        int marginY = Integer.parseInt(StringCipher.get(StringDecoder.decode(new byte[]{
               
        }, 227)));
        int width = Integer.parseInt(StringCipher.get(StringDecoder.decode(new byte[]{
               
        }, 126)));
        int height = Integer.parseInt(StringCipher.get(StringDecoder.decode(new byte[]{
               
        }, 121)));
        
        // A 2 dp inset, shared by the image margins and the close button margins.
        int zoomBoder = DensityUtils.dpToPx(getContext(), 2f);
        int closeSize = DensityUtils.dpToPx(getContext(), 15f);
        
        // The image height follows the configured width at a 5:6 ratio, so a width of 300 gives
        // 360 whatever the configured height is.
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(width, width * 6 / 5);
        contentLp.gravity = Gravity.CENTER;
        contentLp.setMargins(zoomBoder, zoomBoder, zoomBoder, zoomBoder);
        rootLayout.addView(imageContainer, contentLp);
        
        FrameLayout.LayoutParams buttonLp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, 
            FrameLayout.LayoutParams.WRAP_CONTENT);
        // Added after the image container, so in the FrameLayout it draws above the image in the
        // bottom-right corner.
        buttonLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rootLayout.addView(buttonBar, buttonLp);
        
        showActionRow(buttonBar);
        
        if (showGifBorder) {
            GifImageView  topBorderImage = new GifImageView (getContext());
            topBorderImage.setScaleType(ImageView.ScaleType.FIT_XY);
            topBorderImage.setBackgroundResource(R.drawable.native_msg_gif_border);
            ViewGroup.LayoutParams borderParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT);
            // Added after the image and action bar, so the border fills the whole root and draws
            // over both.
            rootLayout.addView(topBorderImage, borderParams);
        }
        
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
                closeSize, closeSize);
        closeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeLayoutParams.setMargins(zoomBoder, zoomBoder, zoomBoder, zoomBoder);
        // Added last, so the close button sits on top of everything and gets touches first.
        rootLayout.addView(closeButton, closeLayoutParams);
        
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeBannerView.this.releaseResources();
            }
        });
        
        // The margins offset this view by marginX and marginY from its parent's top-left, which
        // assumes a FrameLayout parent.
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(width, height);
        rootLp.topMargin = marginY;
        rootLp.leftMargin = marginX;
        setLayoutParams(rootLp);
        
        setBackgroundColor(Color.WHITE);
        return true;
    }
}
