// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the served AAR decodes GIFs in
// a native library built for Android devices only, which can't load on this JVM. An ImageView that shows
// the drawable it is given, unanimated.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
