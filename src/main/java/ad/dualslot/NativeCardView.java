/*
 * Builds a card-style banner whose geometry comes from a JSON config: one foreground rectangle
 * holds the media, and up to two background rectangles are drawn as coloured views. setupViews
 * creates a root frame with a picture container, a plain background view and a label view, assigns
 * their ids and registers them with a BannerHolder.Builder, using the label view as the action
 * button. adjustLayoutSize parses the JSON, takes the union of all rectangles as this view's own
 * bounds, and places each child at its offset inside that union. It then adds the action bar to
 * the picture container and records the three children in childViews. applyBitmap and
 * attachChildView add their content to the picture container.
 */
package ad.dualslot;

import app.overlay.banner.DefaultBannerItem;
import app.overlay.banner.BannerHolder;
import app.ads.banner.view.AbstractBannerView;
import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder2;
import app.util.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.fccs.nearme.gamecenter.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeCardView extends AbstractBannerView {
    public FrameLayout rootContainer;
    public FrameLayout pictureContainer; // 图片容器
    public View backgroundView; // 背景视图
    public TextView labelView;   // 标签视图，用于显示背景颜色
    public LinearLayout actionBar;

    /**
     * 构造函数
     */
    public NativeCardView(@NonNull Context context, DefaultBannerItem item) {
        super(context, item);
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{
              }, 167), StringDecoder2.decrypt2(new byte[]{
              }, 204) + item);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{
                
        }, 16);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each call adds another ImageView with this same id, stacked over any earlier ones.
        imageView.setId(R.id.xr_);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        pictureContainer.addView(imageView, lp);
    }

    @Override
    public void attachChildView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        pictureContainer.addView(view, lp);
    }

    @Override
    public void setupViews() {
        pictureContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        rootContainer = new FrameLayout(getContext());
        actionBar = new LinearLayout(getContext());
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        
        // Because of this order, the background view and the label view draw above the picture
        // container.
        rootContainer.addView(pictureContainer);
        rootContainer.addView(backgroundView);
        rootContainer.addView(labelView);
        // The real size is set later from the child params in adjustLayoutSize, and WRAP_CONTENT
        // lets the root follow them.
        addView(rootContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        
        pictureContainer.setId(R.id.jmr);
        backgroundView.setId(R.id.jqn);
        labelView.setId(R.id.fcs);
        // Both start transparent, so they stay invisible unless the config supplies a usable
        // colour.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setId(R.id.ugm);
        
        BannerHolder.Builder builder = new BannerHolder.Builder(rootContainer);
        // The label view, which is sized from the second background rectangle, is the view
        // registered as the action button.
        builder.setActionButtonId(R.id.fcs);
        builder.setMediaContainerId(R.id.jmr);
        builder.setActionRowId(R.id.ugm);
        holderBuilder = builder;
    }

    @Override
    public boolean adjustLayoutSize() {
        // Only JSONException is caught here, and it skips only the geometry block: the action bar
        // is still attached below. An IllegalArgumentException from Color.parseColor on a
        // malformed colour leaves the method.
        try {
            String layoutJson = StringCipher.get(StringDecoder2.decrypt2(new byte[]{
                   }, 153));
            JSONObject root = new JSONObject(layoutJson);
            LogUtil.logDebug(StringDecoder.decode(new byte[]{
                   }, 17), StringDecoder.decode(new byte[]{
                   }, 65) + layoutJson);
            
            JSONObject fg = root.optJSONObject(StringDecoder.decode(new byte[]{
                   }, 78));
            JSONArray bgArray = root.optJSONArray(StringDecoder2.decrypt2(new byte[]{
                  }, 26));
            
            // Geometry is applied only when the foreground object exists and the background array
            // has at least one entry. Otherwise this view keeps its current layout params and the
            // children keep the params they were added with.
            if (bgArray != null && bgArray.length() > 0 && fg != null) {
                JSONObject bg = bgArray.optJSONObject(0);
                JSONObject bg2 = bgArray.length() > 1 ? bgArray.optJSONObject(1) : null;
                
                if (bg2 != null) {
                    String bgColor2 = bg2.optString(StringDecoder2.decrypt2(new byte[]{
                            
                    }, 230));
                    // The colour is applied only when the value is non-empty and contains a fixed
                    // substring; otherwise the label view stays transparent.
                    if (!TextUtils.isEmpty(bgColor2) && bgColor2.contains(StringDecoder.decode(new byte[]{
                            
                    }, 3))) {
                        labelView.setBackgroundColor(Color.parseColor(bgColor2));
                    }
                }
                
                String bgColor1 = bg.optString(StringDecoder.decode(new byte[]{
                        
                }, 42));
                if (!TextUtils.isEmpty(bgColor1) && bgColor1.contains(StringDecoder.decode(new byte[]{
                        
                }, 109))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor1));
                }
                
                // optInt returns 0 for an absent or non-numeric key, so a missing coordinate or
                // size counts as 0.
                int bgX1 = bg.optInt(StringDecoder.decode(new byte[]{
                       
                }, 173));
                int bgY1 = bg.optInt(StringDecoder.decode(new byte[]{
                       
                }, 77));
                int bgWidth1 = bg.optInt(StringDecoder2.decrypt2(new byte[]{
                        
                }, 91));
                int bgHeight1 = bg.optInt(StringDecoder2.decrypt2(new byte[]{
                        
                }, 35));
                
                int bgRight1 = bgWidth1 + bgX1;
                int bgBottom1 = bgHeight1 + bgY1;
                
                int bgRight2, bgBottom2;
                int bgX2, bgY2, bgWidth2, bgHeight2;
                
                if (bg2 != null) {
                    bgX2 = bg2.optInt(StringDecoder.decode(new byte[]{
                           
                    }, 25));
                    bgY2 = bg2.optInt(StringDecoder.decode(new byte[]{
                           
                    }, 168));
                    bgWidth2 = bg2.optInt(StringDecoder2.decrypt2(new byte[]{
                           
                    }, 185));
                    bgHeight2 = bg2.optInt(StringDecoder2.decrypt2(new byte[]{
                           
                    }, 42));
                    
                    bgRight2 = bgWidth2 + bgX2;
                    bgBottom2 = bgHeight2 + bgY2;
                } else {
                    // Without a second rectangle, the label view copies the first rectangle's
                    // bounds, so the union below depends only on bg and fg.
                    bgX2 = bgX1;
                    bgY2 = bgY1;
                    bgWidth2 = bgWidth1;
                    bgHeight2 = bgHeight1;
                    bgRight2 = bgRight1;
                    bgBottom2 = bgBottom1;
                }
                
                int fgX = fg.optInt(StringDecoder.decode(new byte[]{
                       
                }, 72));
                int fgY = fg.optInt(StringDecoder2.decrypt2(new byte[]{
                       
                }, 179));
                int fgWidth = fg.optInt(StringDecoder.decode(new byte[]{
                       
                }, 93));
                int fgHeight = fg.optInt(StringDecoder2.decrypt2(new byte[]{
                        
                }, 81));
                
                int fgRight = fgX + fgWidth;
                int fgBottom = fgY + fgHeight;
                
                // Example: bg1 at x=10, y=20 with size 300x200 (right 310, bottom 220) and fg at
                // x=30, y=0 with size 250x250 (right 280, bottom 250). This gives minX 10, minY 0,
                // maxRight 310 and maxBottom 250, so the card is 300x250.
                int minX = Math.min(Math.min(bgX1, bgX2), fgX);
                int minY = Math.min(Math.min(bgY1, bgY2), fgY);
                int maxRight = Math.max(Math.max(bgRight1, bgRight2), fgRight);
                int maxBottom = Math.max(Math.max(bgBottom1, bgBottom2), fgBottom);
                
                int totalWidth = maxRight - minX;
                int totalHeight = maxBottom - minY;
                
                FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(totalWidth, totalHeight);
                rootLp.topMargin = minY;
                rootLp.leftMargin = minX;
                // The config coordinates are absolute in the parent, so this view is moved to the
                // union's top-left corner. In the example above, that is (10, 0).
                setLayoutParams(rootLp);
                
                FrameLayout.LayoutParams bgLp1 = new FrameLayout.LayoutParams(bgWidth1, bgHeight1);
                // The child offset is the absolute position minus the union minimum, so it is
                // never negative. In the example, bg1 lands at (0, 20) and fg at (20, 0).
                bgLp1.topMargin = bgY1 - minY;
                bgLp1.leftMargin = bgX1 - minX;
                backgroundView.setLayoutParams(bgLp1);
                
                FrameLayout.LayoutParams bgLp2 = new FrameLayout.LayoutParams(bgWidth2, bgHeight2);
                bgLp2.topMargin = bgY2 - minY;
                bgLp2.leftMargin = bgX2 - minX;
                labelView.setLayoutParams(bgLp2);
                
                FrameLayout.LayoutParams fgLp = new FrameLayout.LayoutParams(fgWidth, fgHeight);
                fgLp.topMargin = fgY - minY;
                fgLp.leftMargin = fgX - minX;
                pictureContainer.setLayoutParams(fgLp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The action bar sits at the bottom-right inside the picture container. It draws over
        // media already there, but under media added later by applyBitmap or attachChildView.
        pictureContainer.addView(actionBar, lp);
        
        showActionRow(actionBar);
        
        // The three children are recorded, but rootContainer itself is not.
        childViews.add(backgroundView);
        childViews.add(pictureContainer);
        childViews.add(labelView);
        return true;
    }
}
