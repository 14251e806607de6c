/*
 * Widens an ad view to the full screen width once it has been laid out. It is registered on the
 * view's tree observer, so it runs on each global layout pass. There it compares the view's
 * measured width with the screen width, both converted to dp. If they differ, it sets the layout
 * params width to the screen width and requests a new layout, logging sizes before and after.
 */
package ad.interstitial.video;

import app.ad.utils.AdWindowHelper;
import app.asset.loader.LogUtil;
import app.log.toast.DensityUtils;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import ad.sdk.core.manager.AppContext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AdViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;

    public AdViewLayoutListener(ExposeCallback listener, View view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Context context = AppContext.getInstance().getContext();
        float widthPx = width;

        // 宽度已与屏幕宽度一致时无需调整
        if (DensityUtils.pxToDp(context, widthPx) == DensityUtils.pxToDp(AppContext.getInstance().getContext(), AdWindowHelper.getScreenWidth())) {
            return;
        }
        //这个是在 AdView 被添加到视图树中并测量后调用的
        LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[0], 37),
                StringDecoder2.decrypt2(new byte[0],161) + DensityUtils.pxToDp(AppContext.getInstance().getContext(), widthPx) +
                        StringDecoder2.decrypt2(new byte[0],125) + DensityUtils.pxToDp(AppContext.getInstance().getContext(), height)
        );

        // 设置其宽度为屏幕的宽度
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Once the measured width reaches the screen width, the early return above keeps later
        // layout passes from repeating this change.
        layoutParams.width = AdWindowHelper.getScreenWidth();  // 设置为屏幕宽度
        view.setLayoutParams(layoutParams);
        // 重新布局
        view.requestLayout();  // 通知视图重新布局
        // requestLayout only schedules a pass, so the measured width logged here is still the
        // value from before the change.
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[0],84), StringDecoder2.decrypt2(new byte[0],98) + DensityUtils.pxToDp(AppContext.getInstance().getContext(), view.getMeasuredWidth()));
    }
}
