/*
 * Lays out one native ad as a white vertical card. A content frame takes all the height the title
 * text below it leaves, and a close icon is pinned over the card's top-right corner. The ad's
 * bitmap or its own view fills the content frame, and the content and title are registered as the
 * ad's child views. The card sizes itself as a centred square four-fifths of the screen width.
 */
package ad.dualslot;

import app.ads.banner.view.AbstractBannerView;
import app.overlay.banner.DefaultBannerItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.fccs.nearme.gamecenter.R;

/**
 * A native ad as a card in the middle of the screen: its image or view over its title, and a close button.
 */
public class SplashCard extends AbstractBannerView {
    public FrameLayout content;
    public TextView titleView;

    public SplashCard(Context context, DefaultBannerItem item) {
        super(context, item);
    }

    @Override
    public void setupViews() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        content = new FrameLayout(getContext());
        // Height 0 with weight 1 gives the content all the space the title does not use.
        card.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setText(session.getTitle());
        card.addView(titleView);
        addView(card, new LayoutParams(-1, -1));
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon calls releaseResources directly rather than this view's close.
                releaseResources();
            }
        });
        // A twelfth of the screen width, which is 90 pixels on a 1080-pixel screen.
        int size = getResources().getDisplayMetrics().widthPixels / 12;
        addView(close, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        childViews.add(content);
        childViews.add(titleView);
        bindListeners(titleView);
    }

    @Override
    public boolean adjustLayoutSize() {
        // A 1080-pixel-wide screen gives an 864 by 864 square.
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setLayoutParams(new LayoutParams(width, width, Gravity.CENTER));
        return true;
    }

    @Override
    public void attachChildView(View view) {
        content.addView(view, new LayoutParams(-1, -1));
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        content.addView(createImageView(getContext(), bitmap), new LayoutParams(-1, -1));
    }
}
