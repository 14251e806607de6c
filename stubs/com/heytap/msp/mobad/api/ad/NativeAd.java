// Stand-in for the OPPO/HeyTap mobile ads SDK's native (self-rendered) ad: its content is a plain image;
// otherwise it acts as BaseAd says.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class NativeAd extends BaseAd {
    public NativeAd(Context context, String posId) {
        super(context, posId);
    }

    public Bitmap getImage() {
        Bitmap image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.LTGRAY);
        return image;
    }
}
