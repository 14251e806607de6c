package sdk.agreement.widget;

import android.app.Dialog;
import android.content.Context;

import app.log.toast.DensityUtils;

// A dialog of the given layout and style, its window sized in dp (a negative size is a LayoutParams constant).
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, int widthDp, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setLayout(widthDp < 0 ? widthDp : DensityUtils.dpToPx(context, widthDp),
                height < 0 ? height : DensityUtils.dpToPx(context, height));
    }
}
