/*
 * Builds and sizes an ad overlay whose structure depends on the configured subtitle and display
 * mode. setupViews either creates a plain white FrameLayout holding an AdContainerLayout or
 * inflates a layout resource and looks up its icons, then wraps the root in a BannerHolder and
 * wires the listeners. applyBitmap and attachChildView later place the creative inside
 * contentView. adjustLayoutSize reads the screen size and metadata, picks a weighted random
 * position, computes size and margins, writes the results back into config metadata and applies
 * them to this view. The layoutType and view fields set in setupViews drive the branches of
 * onClick and adjustLayoutSize, so setupViews has to run before either of them.
 */
package ad.dualslot;

import app.ads.banner.view.AbstractBannerView;
import app.asset.loader.DeviceUtils;
import app.asset.loader.IntPair;
import app.asset.loader.LogUtil;
import ad.sdk.core.manager.AppContext;
import app.image.LayoutHelper;
import app.log.toast.AdRegistry;
import app.log.toast.DensityUtils;
import app.overlay.banner.DefaultBannerItem;
import app.overlay.banner.BannerHolder;
import app.service.locator.ServiceLocator;
import app.service.locator.strategy.AdStrategy;
import app.settings.AppSettings;
import app.util.strings.StringDecoder2;
import app.util.strings.StringDecoder;

import ads.manager.AdOverlayManager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ex.fccs.nearme.gamecenter.R;
import com.widget.AdContainerLayout;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The config, holder and views members used below are not declared in this class and are used as
 * inherited members of AbstractBannerView.
 */
public class HintOverlayView extends AbstractBannerView {

    /**
     * Tag for this view's log lines; the anonymous listeners in bindClickListeners reach it
     * through getLogTag.
     */
    public String logTag = StringDecoder2.decrypt2(new byte[]{  }, 27);
    /**
     * Receives the creative in applyBitmap and attachChildView; in the inflated layout it is the
     * R.id.content_view child, the same id registered as the BannerHolder media container.
     */
    public AdContainerLayout contentView;
    public ViewGroup rootView;
    /**
     * Assigned only in the inflated branch of setupViews and stays null in the plain FrameLayout
     * branch.
     */
    public RelativeLayout contentLayout;
    /**
     * Copied from the config subtitle in setupViews; the fallback branch of adjustLayoutSize
     * overwrites it, which changes what onClick compares against afterwards.
     */
    public String layoutType;

    /**
     * These icons are looked up only when the layout is inflated and stay null otherwise, which is
     * why bindClickListeners checks each one before attaching a listener.
     */
    public ImageView dismissButton;
    public ImageView leftImage;
    public ImageView touchIcon;
    public ImageView secondaryIcon;
    public ImageView closeIcon;

    public HintOverlayView(@NonNull Context context, DefaultBannerItem config) {
        super(context, config);
    }

    /**
     * Static accessor the anonymous listeners use to read the tag of the enclosing view.
     */
    public static String getLogTag(HintOverlayView view) {
        return view.logTag;
    }

    @Override
    public String getSubtitle() {

        return config.getSubtitle();
    }

    /**
     * Expects a JSON object with two parallel arrays: position objects carrying two int
     * coordinates, and integer weights. It picks one index with probability proportional to its
     * weight. It returns (-1, -1) for empty arrays, for any exception, and when no index is
     * selected; a coordinate missing from the chosen object also comes back as -1.
     */
    public Pair<Integer, Integer> pickWeightedPosition(String jsonString) {
        try {
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 248), StringDecoder2.decrypt2(new byte[]{  }, 205) + jsonString);

            JSONObject json = new JSONObject(jsonString);
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 64), StringDecoder.decrypt(new byte[]{  }, 156)+json);

            JSONArray positions = json.optJSONArray(StringDecoder2.decrypt2(new byte[]{  }, 250));
            JSONArray weights = json.optJSONArray(StringDecoder.decrypt(new byte[]{  }, 75));
            // Arrays of unequal length throw here and end in the catch below with (-1, -1). A
            // missing array makes optJSONArray return null, so length() throws and the same path
            // is taken.
            if (weights.length() != positions.length()) {
                throw new Exception(StringDecoder.decrypt(new byte[]{  }, 135));
            } else if (positions.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (positions.length() == 1) {
                JSONObject position = positions.getJSONObject(0);
                int x = position.optInt(StringDecoder.decrypt(new byte[]{  }, 220), -1);
                int y = position.optInt(StringDecoder.decrypt(new byte[]{  }, 158), -1);
                return new Pair<>(x, y);
            }

            // 计算总权重
            int totalWeight = 0;
            // If the weights sum to 0 or less, Random.nextInt throws IllegalArgumentException
            // below, and the method falls back to (-1, -1) through the catch.
            for (int i = 0; i < weights.length(); i++) {
                totalWeight += weights.getInt(i);
            }

            // 生成一个 0 到 totalWeight - 1 之间的随机数
            Random random = new Random();
            // Random.nextInt(totalWeight) yields 0 to totalWeight - 1, which matches the half-open
            // comparison randomWeight < cumulativeWeight in the loop below.
            int randomWeight = random.nextInt(totalWeight);

            LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{  }, 229), StringDecoder2.decrypt2(new byte[]{  }, 166)+totalWeight);
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 2), StringDecoder.decrypt(new byte[]{  }, 178)+randomWeight);


            // 根据权重找到对应的位置
            int cumulativeWeight = 0;
            // Example: weights [1, 3] give a total of 4. A random value of 0 is below the first
            // cumulative value 1 and picks index 0; values 1 to 3 first fall below the cumulative
            // 4 and pick index 1, so index 1 wins three times in four. A zero-weight entry never
            // raises the cumulative sum and can never be picked.
            for (int i = 0; i < weights.length(); i++) {
                cumulativeWeight += weights.getInt(i);
                if (randomWeight < cumulativeWeight) {
                    JSONObject selectedPosition = positions.getJSONObject(i);

                    int x = selectedPosition.optInt(StringDecoder.decrypt(new byte[]{  }, 249), -1);
                    int y = selectedPosition.optInt(StringDecoder2.decrypt2(new byte[]{  }, 246), -1);

                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 81), StringDecoder.decrypt(new byte[]{  }, 196)+x);
                    LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{  }, 153), StringDecoder2.decrypt2(new byte[]{  }, 115)+y);
                    LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{  }, 124), StringDecoder.decrypt(new byte[]{  }, 53)+i);
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 60), StringDecoder.decrypt(new byte[]{  }, 107)+weights.getInt(i));
                    return new Pair<>(x, y);
                }
            }
        } catch (Exception e) {
            // Every parsing or selection failure is logged with its stack and then falls through
            // to the default (-1, -1).
            LogUtil.logException(StringDecoder.decrypt(new byte[]{  }, 103), StringDecoder.decrypt(new byte[]{  }, 249)+e.getMessage(), e);
        }
        // Default position if no position is chosen or on error
        return new Pair<>(-1, -1);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView to contentView and removes nothing, so repeated calls
        // stack images. The view spans the full width with wrapped height, and FIT_CENTER keeps
        // the bitmap's aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);  // 保证图片居中并保持比例
        imageView.setImageBitmap(bitmap);

        // 设置 ImageView 的布局参数
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER;  // 居中

        // 将 ImageView 添加到 contentView 中
        contentView.addView(imageView, imageLayoutParams);

    }

    @Override
    public void attachChildView(View view) {

        // Unlike applyBitmap, the supplied view keeps its own wrapped width and height and is
        // centred in contentView before it is passed to LayoutHelper.observeWidth.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER;  // 居中
        contentView.addView(view, imageLayoutParams);
        LayoutHelper.observeWidth(view);
    }

    @Override
    public void setupViews() {
        FrameLayout.LayoutParams layoutParams;

        // The subtitle chosen here selects the branch below and later the branches of
        // adjustLayoutSize and onClick.
        layoutType = config.getSubtitle();

        // Plain branch: nothing is inflated, so contentLayout and every ImageView field stay null
        // and the listeners below attach only to this view.
        if(TextUtils.equals(layoutType, StringDecoder2.decrypt2(new byte[]{  }, 214))){
            // 创建FrameLayout
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            contentView = new AdContainerLayout(getContext());

            rootView.addView(contentView);
            // -2 is WRAP_CONTENT for both width and height.
            layoutParams = new FrameLayout.LayoutParams(-2, -2);


        }else {
            // Inflated with a null parent, so any layout_ attributes on the resource's root are
            // not applied; the params passed to addView at the end of this method take their
            // place.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.hint_overlay, null);

            contentLayout = rootView.findViewById(R.id.content_layout);
            contentView = rootView.findViewById(R.id.content_view);
            dismissButton = rootView.findViewById(R.id.dismiss_button);
            leftImage = rootView.findViewById(R.id.left_image);
            touchIcon = rootView.findViewById(R.id.touch_icon);
            secondaryIcon = rootView.findViewById(R.id.secondary_icon);
            closeIcon = rootView.findViewById(R.id.close_icon);
            layoutParams = new FrameLayout.LayoutParams(-2, -2);

        }

        // The holder wraps whichever root was built and names R.id.content_view as the media
        // container.
        BannerHolder bannerHolder = new BannerHolder(rootView);
        bannerHolder.setMediaContainerId(R.id.content_view);
        holder = bannerHolder;

        // Runs after the lookups so the null checks in bindClickListeners see the inflated icons.
        bindClickListeners();

        views.add(contentLayout);
        views.add(contentView);
        // Gravity is set after both branches so the root is centred inside this view in either
        // case.
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }

    @Override
    public void releaseResources(){
        super.releaseResources();
    }

    /**
     * Clicks on the dismiss button, the left image and the close icon all end in releaseResources.
     * The touch icon consumes its touches and only logs them. The empty listener on this view
     * makes it clickable, so Android consumes taps on the overlay here instead of passing them to
     * views behind it.
     */
    public final void bindClickListeners() {
        if (dismissButton != null) {
            dismissButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseResources();
                }
            });
        }
        if (leftImage != null) {
            leftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseResources();
                }
            });
        }
        if (touchIcon != null) {
            // Returning true consumes every event of the gesture, so the icon never runs its own
            // click handling.
            touchIcon.setOnTouchListener(new OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   LogUtil.logWithStack(getLogTag(HintOverlayView.this), StringDecoder.decrypt(new byte[]{  }, 138));
                    return true;// 返回true表示事件被消费
               }
            });
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logWithStack(getLogTag(HintOverlayView.this), StringDecoder2.decrypt2(new byte[]{  }, 25));
                    releaseResources();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
                               @Override
                               public void onClick(View v) {}
                           });
    }


    @Override
    public void onClick() {
        super.onClick();

        String mode = "";
        if(!TextUtils.isEmpty(config.getDisplayMode())){
            mode = config.getDisplayMode().toLowerCase();
        }

        if(TextUtils.equals(mode, StringDecoder.decrypt(new byte[]{  }, 174)) &&
                StringDecoder.decrypt(new byte[]{  }, 91).equals(layoutType)){
            LogUtil.logWithStack(logTag, StringDecoder2.decrypt2(new byte[]{  }, 135));
            setImageSize(20.0f);
        }
    }

    /**
     * At 10dp or less, the close icon first gets new params with 22-pixel left and top margins;
     * setMargins takes pixels and the 22 is not converted. The width and height are then set to
     * sizeInDp converted to pixels. Example: the clamped value 10 from adjustLayoutSize takes the
     * margin path, while 15 only resizes.
     */
    public final void setImageSize(float sizeInDp){
        if(sizeInDp <= 10.0f){
            // This copy constructor takes only width and height from the current params, so the
            // icon's existing margins and relative-layout rules are replaced by the new ones.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeIcon.getLayoutParams());
            int dpMargin = 22;  // 外边距值
            params.setMargins(dpMargin, dpMargin, 0, 0);  // 设置外边距（左、上、右、下）
            closeIcon.setLayoutParams(params);
        }

        closeIcon.getLayoutParams().width = DensityUtils.dpToPx(AppContext.getInstance().getApplication(), sizeInDp);
        closeIcon.getLayoutParams().height = DensityUtils.dpToPx(AppContext.getInstance().getApplication(), sizeInDp);
        closeIcon.requestLayout();
    }


    @Override
    public boolean adjustLayoutSize() {
        IntPair intPair = DeviceUtils.getScreenSize(AdOverlayManager.instance().getApplication());

        int intendedWidth = config.getIntMeta(StringDecoder2.decrypt2(new byte[]{  }, 68));
        int intendedHeight = config.getIntMeta(StringDecoder2.decrypt2(new byte[]{  }, 19));
        int width = intPair.getFirst();
        int height = intPair.getSecond();
        // A missing width or height, read as 0, makes the intended size a square of the screen
        // width on tablets and of the screen height otherwise. Example: a 1080x2340 phone gets
        // 2340x2340 before the later branches adjust it.
        if(intendedWidth == 0 || intendedHeight == 0){

            if( AdRegistry.isTablet(AppContext.getInstance().getActivity()) ){//pad
               intendedWidth = intendedHeight = width;
            }else{
               intendedWidth = intendedHeight = height;
            }

        }

        final String positionJson = config.getMeta(StringDecoder2.decrypt2(new byte[]{  }, 55));
        Pair<Integer, Integer> pair = pickWeightedPosition(positionJson);

        // The pair (-1, -1) means no configured position, and the fallback branch then computes a
        // default placement.
        int content_x = pair.first;
        int content_y = pair.second;

        // 屏幕宽高的百分之一
        float wpercentage = width/ 100f ;
        float hpercentage = height/ 100f ;

        // 只解析，结果不使用
        config.getIntMeta(StringDecoder2.decrypt2(new byte[]{  }, 46));
        config.getIntMeta(StringDecoder.decrypt(new byte[]{  }, 118));
        FrameLayout.LayoutParams layoutParams;
        // Two specific asset paths wrap their width; every other asset path spans the full width.
        if (config.getAssetPath().equalsIgnoreCase(StringDecoder.decrypt(new byte[]{  }, 193)) ||
                config.getAssetPath().equalsIgnoreCase(StringDecoder.decrypt(new byte[]{  }, 54))) {
            layoutParams = new FrameLayout.LayoutParams(-2, -2);
        } else {
            layoutParams =  new FrameLayout.LayoutParams(-1, -2);
        }
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{  }, 144), StringDecoder2.decrypt2(new byte[]{  }, 47)+config.getBottomMargin());
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{  }, 56), StringDecoder.decrypt(new byte[]{  }, 212)+width);
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{  }, 9), StringDecoder2.decrypt2(new byte[]{  }, 251)+height);
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{  }, 70), StringDecoder.decrypt(new byte[]{  }, 158)+intendedWidth);
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{  }, 177), StringDecoder.decrypt(new byte[]{  }, 141)+intendedHeight);
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{  }, 58), StringDecoder2.decrypt2(new byte[]{  }, 81)+content_x);
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{  }, 86), StringDecoder.decrypt(new byte[]{  }, 116)+content_y);

        try {
            String modetype = "";
            if(!TextUtils.isEmpty(config.getDisplayMode())){
                modetype = config.getDisplayMode().toLowerCase();
            }

            // First layout type: two asset paths keep a wrapped, centred height, and all others
            // get a background colour and full height. The code below dereferences contentLayout
            // and the icons; a null among them throws and ends in the catch with false.
            if (layoutType.equals(StringDecoder2.decrypt2(new byte[]{  }, 10))) {
                    int paddingpx =  DensityUtils.dpToPx(getContext(), 10);
                    LogUtil.logInfo(StringDecoder.decrypt(new byte[]{  }, 50), StringDecoder2.decrypt2(new byte[]{  }, 29)+config.getAssetPath());
                    if (config.getAssetPath().equalsIgnoreCase(StringDecoder.decrypt(new byte[]{  }, 212)) ||
                            config.getAssetPath().equalsIgnoreCase(StringDecoder2.decrypt2(new byte[]{  }, 130))) {
                        layoutParams.height = -2;
                        layoutParams.gravity = Gravity.CENTER;// 居中
                    } else {
                        setBackgroundColor(Color.parseColor(StringDecoder2.decrypt2(new byte[]{  }, 192)));
                        layoutParams.height = -1;
                    }

                    // Makes contentLayout a square whose side is the screen width.
                    if(TextUtils.equals(modetype, StringDecoder.decrypt(new byte[]{  }, 150))){
                            ViewGroup.LayoutParams p = contentLayout.getLayoutParams();// 获取contentLayout的LayoutParams
                            p.height = p.width = intPair.getFirst();  // 设置宽高相等
                            contentLayout.setLayoutParams(p);// 应用新的LayoutParams
                    }

                    String screenType = config.getScreenType();
                    int orientation = AppContext.getInstance().getContext().getResources().getConfiguration().orientation;

                    // 判断屏幕方向
                    if(TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 176)) && screenType.contains(StringDecoder2.decrypt2(new byte[]{  }, 57)) && orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                        ViewGroup.LayoutParams p = contentLayout.getLayoutParams();// 获取contentLayout的LayoutParams
                        p.width = intPair.getFirst()*3/4;
                        p.height = p.width*3/4;
                        contentLayout.setLayoutParams(p);// 应用新的LayoutParams

                    }

                    // For these three modes the content gets 10dp padding and the framed
                    // background. The close entry shown depends on the close mode in AppSettings:
                    // mode 0 shows the left image, and any other value shows the dismiss panel and
                    // button.
                    if(TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 246)) ||
                            TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 110)) ||
                            TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 249))){
                        contentLayout.setPadding(paddingpx, paddingpx, paddingpx, paddingpx);
                        contentLayout.setBackgroundResource(R.drawable.content_frame_bg);
                        // 按关闭按钮样式显示对应的关闭入口
                        if (AppSettings.getInstance().getCloseMode() == 0) {
                            leftImage.setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.dismiss_panel).setVisibility(View.VISIBLE);
                            dismissButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // An icon size of 0 or less leaves all three icons hidden. Otherwise the size
                    // is clamped to 10 to 20 before being applied, so 25 becomes 20 and 7 becomes
                    // 10.
                    if(TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 98))){
                        int iconSize = config.getIntMeta(StringDecoder2.decrypt2(new byte[]{  }, 181));
                        LogUtil.logWithStack(logTag, StringDecoder2.decrypt2(new byte[]{  }, 215)+iconSize);
                        if (iconSize > 0) {
                            touchIcon.setVisibility(View.VISIBLE);
                            secondaryIcon.setVisibility(View.VISIBLE);
                            closeIcon.setVisibility(View.VISIBLE);
                            // 限制在10到20之间
                            if (iconSize >= 20) {
                                iconSize = 20;
                            } else if (iconSize < 10) {
                                iconSize = 10;
                            }
                            setImageSize(iconSize);
                        }
                    }
            } else if (layoutType.equals(StringDecoder.decrypt(new byte[]{  }, 140))) {
                    // Second layout type: new params replace the earlier ones with full width and
                    // a fixed 200-pixel height, and none of the positioning below applies.
                    layoutParams = new FrameLayout.LayoutParams(-1, 200);
                    layoutParams.gravity = Gravity.CENTER;// 广告条显示在屏幕中间
            } else {
                   // Every other layout type lands here, and layoutType is reset to one fixed
                   // value that onClick later compares.
                   layoutType = StringDecoder.decrypt(new byte[]{  }, 164);

                   // For one mode, and only when the asset path lacks a given substring, a size
                   // below 240dp is raised to a 240dp square.
                   if(!config.getAssetPath().contains(StringDecoder2.decrypt2(new byte[]{  }, 37)) &&  TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 80)) ) {
                        if( intendedWidth < DensityUtils.dpToPx(AppContext.getInstance().getActivity(), 240) ){ //小于240dp就取240dp
                            intendedWidth = intendedHeight = DensityUtils.dpToPx(AppContext.getInstance().getActivity(), 240);
                        }
                   }

                   // For matching asset paths the AdStrategy is asked whether to show the ad. A
                   // refusal shrinks the ad to a square a third of the screen width; with no
                   // strategy registered, the size is left unchanged.
                   if(config.getAssetPath().contains(StringDecoder.decrypt(new byte[]{  }, 203))) {
                            final AdStrategy adStrategy = ServiceLocator.adStrategy;
                            if (adStrategy != null) {
                                boolean allow = adStrategy.shouldShowAd(config.getAssetPath(), config.getSubtitle(), true, true, false);

                                if (!allow) {
                                    LogUtil.logWithStack(logTag, StringDecoder.decrypt(new byte[]{  }, 9));
                                    intendedWidth = intendedHeight = intPair.getFirst()/3;
                                }
                            }
                    }
                    // A height of 0 becomes -2, which is WRAP_CONTENT.
                    if (intendedHeight == 0) {
                        intendedHeight = -2;
                    }
                    layoutParams.width = intendedWidth;
                    layoutParams.height = intendedHeight;
                    // With no configured position, the ad is centred horizontally and its centre
                    // placed at 20%, 80% or 50% of the screen height depending on the asset path.
                    // Half the size is subtracted so that point becomes the ad's centre. Example:
                    // a 2340-pixel height, an intended height of 600 and the 20% case give a top
                    // margin of 468 - 300 = 168.
                    if(content_y == -1 && content_x == -1){
                        if(StringDecoder2.decrypt2(new byte[]{  }, 180).equals(config.getAssetPath())){
                            content_y = (int)(20*hpercentage) - intendedHeight/2;//计算 y 坐标
                            content_x = (int)(50*wpercentage) - intendedWidth/2;//计算x坐标
                        }else if(StringDecoder2.decrypt2(new byte[]{  }, 169).equals(config.getAssetPath())){
                            content_y = (int)(80*hpercentage) - intendedHeight/2;//计算 y 坐标
                            content_x = (int)(50*wpercentage) - intendedWidth/2;//计算x坐标
                        }else{
                            content_y = (int)(50*hpercentage) - intendedHeight/2;//计算 y 坐标
                            content_x = (int)(50*wpercentage) - intendedWidth/2;//计算x坐标
                        }
                    }else{
                        // A configured y is measured from the bottom as 100 - y, and a missing
                        // coordinate defaults to 50. Example: y = 30 on a 2340-pixel screen with a
                        // height of 600 gives newY 70, so the top margin is 1638 - 300 = 1338.
                        final int newY = 100 - (content_y == -1? 50: content_y);
                        final int newX = content_x == -1? 50: content_x;
                        content_y = (int)(newY * hpercentage) - intendedHeight/2;//计算 y 坐标
                        content_x = (int)(newX * wpercentage) - intendedWidth/2;//计算x坐标
                    }
                    layoutParams.topMargin =  content_y ;//计算 y 坐标的距离
                    layoutParams.leftMargin = content_x ;//计算x坐标的距离
                    // For this mode both rootView and this view get a height of 0.9 times the
                    // width. The cast relies on rootView holding FrameLayout.LayoutParams, and a
                    // failure there ends in the catch with false.
                    if(TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 193))){
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) rootView.getLayoutParams();// 获取rootView的LayoutParams
                        p.height = layoutParams.height = (int) (layoutParams.width*0.9);
                        rootView.setLayoutParams(p);// 应用新的LayoutParams
                    }

                   // Stores the computed values as strings in config metadata. The height stored
                   // is intendedHeight, so the 0.9 adjustment above is not reflected in it.
                   config.setMeta(StringDecoder2.decrypt2(new byte[]{  }, 128), ""+layoutParams.width);
                   config.setMeta(StringDecoder.decrypt(new byte[]{  }, 40), ""+intendedHeight);
                   config.setMeta(StringDecoder.decrypt(new byte[]{  }, 123), ""+content_x);
                   config.setMeta(StringDecoder2.decrypt2(new byte[]{  }, 15), ""+content_y);

                    // For these two modes the content gets 5dp padding, the framed background and
                    // the visible left image.
                    if(TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 161)) ||
                            TextUtils.equals(modetype, StringDecoder2.decrypt2(new byte[]{  }, 45))){
                        int paddingpx =  DensityUtils.dpToPx(getContext(), 5);
                        contentLayout.setPadding(paddingpx, paddingpx, paddingpx, paddingpx);
                        contentLayout.setBackgroundResource(R.drawable.content_frame_bg);
                        leftImage.setVisibility(View.VISIBLE);
                    }

                    // 调整contentView的layoutParams
                    ViewGroup.LayoutParams containerLayoutParams = contentView.getLayoutParams();
                    // Both branches make contentView match its parent's width; only on phones is
                    // the AdContainerLayout also reset to width ratio 1.0 and gravity 0.
                    if(!AdRegistry.isTablet(AppContext.getInstance().getContext())){//只判断手机
                        containerLayoutParams.width = LayoutParams.MATCH_PARENT;
                        contentView.setWidthRatio(1.0f);
                        contentView.setGravity(0);
                    }else{
                        containerLayoutParams.width = LayoutParams.MATCH_PARENT;
                    }
                    LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{  }, 212), StringDecoder.decrypt(new byte[]{  }, 6)+layoutParams.leftMargin);
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 154), StringDecoder.decrypt(new byte[]{  }, 18)+layoutParams.topMargin);
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 199), StringDecoder.decrypt(new byte[]{  }, 63)+intendedWidth);
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 189), StringDecoder.decrypt(new byte[]{  }, 192)+intendedHeight);
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{  }, 234), StringDecoder2.decrypt2(new byte[]{  }, 242)+layoutParams.width);
                    LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{  }, 29), StringDecoder.decrypt(new byte[]{  }, 143)+layoutParams.height);

                    contentView.setLayoutParams(containerLayoutParams);
            }

            // Applies the params from whichever branch ran; the second branch's new object
            // replaces the earlier one here.
            setLayoutParams(layoutParams);//adview的大小是根据layout计算的
            return true;
        } catch (Exception e) {
            // Reports the error with empty trailing fields, logs it with the bottom margin, and
            // returns false so the caller knows sizing failed.
            config.reportError(StringDecoder2.decrypt2(new byte[]{  }, 40), StringDecoder2.decrypt2(new byte[]{  }, 234), "", "");
            LogUtil.logException(logTag, StringDecoder.decrypt(new byte[]{  }, 23)+config.getBottomMargin()+StringDecoder.decrypt(new byte[]{  }, 38), e);
            return false;
        }
    }

}
