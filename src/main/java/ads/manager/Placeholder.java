package ads.manager;

import android.view.ViewGroup;

// The place an adapter's banner or splash is shown in.
public class Placeholder {
    public final ViewGroup container;

    public Placeholder(ViewGroup container) {
        this.container = container;
    }
}
