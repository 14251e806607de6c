/*
 * Shows a modal popup with a price, a scrolling message, and confirm, cancel and close controls.
 * It builds the popup from one of three layouts whose resource names are resolved at run time
 * through getIdentifier. The constructor runs initDialog, which reads a stored style value and
 * picks the second layout if it exists, else the first, else a fallback layout. Each builder looks
 * up its views, fills in the price and message, wires close to dismiss and routes clicks to the
 * confirmListener and cancelListener fields. Callers then supply those listeners through
 * setConfirmListener and setCancelListener, which also show or hide the matching button.
 */
package app.pay;

import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;
import app.log.toast.DensityUtils;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.fccs.nearme.gamecenter.R;

import java.text.DecimalFormat;

public class PopupDialog extends Dialog {
    /**
     * View fields are filled by whichever init method ran; findViewById returns null for an id the
     * chosen layout lacks, so any of these may stay null.
     */
    public TextView messageView;
    public ImageView closeButton;
    public TextView titleView;
    /**
     * percentText and percentIcon are assigned only in initFallbackLayout, and setPercent writes
     * to both.
     */
    public TextView percentText;
    public ImageView percentIcon;
    public TextView priceText;
    public View cancelButton;
    public View confirmButton;
    public LinearLayout contentLayout;
    public ImageView contentImage;
    /**
     * The button handlers read these fields at click time rather than capturing them, so a
     * listener set after construction still takes effect.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;

    /**
     * submitButton is looked up only in initSecondLayout; its handler calls confirmListener when
     * selected is true and cancelListener when it is false.
     */
    public ImageView submitButton;
    /**
     * Starts true, so in the second layout a styleType other than 0 or 1 leaves the confirm side
     * selected.
     */
    public boolean selected = true;
    /**
     * Set by initDialog before any builder runs; 0 and 1 choose an arrangement, and any other
     * value leaves the inflated layout as it is.
     */
    public int styleType;
    /**
     * The block ids are kept because the BELOW rules in initFirstLayout anchor one block to the
     * other by id.
     */
    public int firstBlockId;
    public int secondBlockId;
    public LinearLayout firstBlock;
    public LinearLayout secondBlock;

    /**
     * super(context) must run first so getContext() and getWindow() work inside initDialog; the
     * field initializers (null listeners, selected true) have already run by then, because they
     * execute right after super.
     */
    public PopupDialog(Context context, int price, String message) {
        super(context);
        initDialog(context, price, message);
    }

    /**
     * Inflates resid with no parent, and the cast requires its root to be a RelativeLayout; every
     * child is then found by a name resolved through Resources.getIdentifier.
     */
    public final void initFirstLayout(Context context, int price, String message, int resid) {
        RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(resid, null);
        Resources resource = getContext().getResources();
        String packageName = getContext().getPackageName();
        // getIdentifier returns 0 for a name it cannot find. contentLayoutId and contentImageId
        // are kept in locals because the landscape rules below anchor views to them.
        int contentLayoutId = resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 66), StringDecoder.decrypt(new byte[]{}, 125), packageName);
        int contentImageId = resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 37), StringDecoder.decrypt(new byte[]{}, 13), packageName);

        contentLayout = mainLayout.findViewById(contentLayoutId);
        contentImage = mainLayout.findViewById(contentImageId);
        messageView = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 101), StringDecoder2.decrypt2(new byte[]{}, 200), packageName));

        priceText = mainLayout.findViewById(resource.getIdentifier(StringDecoder.decrypt(new byte[]{}, 149), StringDecoder2.decrypt2(new byte[]{}, 173), packageName));

        confirmButton = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 200), StringDecoder2.decrypt2(new byte[]{}, 129), packageName));

        cancelButton = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 53), StringDecoder2.decrypt2(new byte[]{}, 181), packageName));
        closeButton = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 192), StringDecoder.decrypt(new byte[]{}, 252), packageName));
        firstBlockId = resource.getIdentifier(StringDecoder.decrypt(new byte[]{}, 164), StringDecoder.decrypt(new byte[]{}, 70), packageName);
        secondBlockId = resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 217), StringDecoder.decrypt(new byte[]{}, 7), packageName);
        firstBlock = mainLayout.findViewById(firstBlockId);
        secondBlock = mainLayout.findViewById(secondBlockId);
        // Set up layout based on type
        if (styleType == 0) {
            // Set second block to appear after first block
            RelativeLayout.LayoutParams secondLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The new LayoutParams replace whatever rules the XML gave secondBlock, so only BELOW
            // and the 10 dp top margin remain; secondBlock must exist in this layout.
            secondLayout.addRule(RelativeLayout.BELOW, firstBlockId);
            secondLayout.topMargin = DensityUtils.dpToPx(context, 10.0F);
            secondBlock.setLayoutParams(secondLayout);
        } else if (styleType == 1) {
            // Set first block to appear after second block
            RelativeLayout.LayoutParams firstLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The mirror of style 0: firstBlock is moved under secondBlock with a 10 dp gap, and
            // its XML rules are dropped.
            firstLayout.addRule(RelativeLayout.BELOW, secondBlockId);
            firstLayout.topMargin = DensityUtils.dpToPx(context, 10.0F);
            firstBlock.setLayoutParams(firstLayout);
        }

        // Price formatting
        if (price > 0) {
            // price is in hundredths: 1999 is passed to the format as 19.99, and a suffix string
            // is appended. A price of 0 or less leaves the layout's own price text.
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decrypt(new byte[]{}, 237));
            if (this.priceText != null) {
                String priceString = decimalFormat.format(price / 100.0) + StringDecoder2.decrypt2(new byte[]{}, 62);
                priceText.setText(priceString);
            }
        }

        // Message handling
        if (message.length() > 0 && messageView != null) {
            messageView.setText(message);
            messageView.setHorizontallyScrolling(true);
            // A repeat limit of -1 makes the marquee repeat indefinitely; the click, focus and
            // request calls let the view hold focus so the text can scroll.
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap re-requests focus, so the message can take focus back after another
                    // view has taken it.
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }

        // Button handlers
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes the button do nothing until setConfirmListener supplies a
                // listener.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // Layout adjustment based on screen size
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's size in pixels once, at build time; a later rotation does
        // not re-run this sizing.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Both heights come from DensityUtils, which converts dp values to pixels: 60 dp for the
        // message strip and 350 dp for the dialog.
        int messageHeight = DensityUtils.dpToPx(getContext(), 60.0F);
        int dialogHeight = DensityUtils.dpToPx(getContext(), 350.0F);

        String sb = StringDecoder.decrypt(new byte[]{}, 23) +
                  dialogHeight +
                  StringDecoder2.decrypt2(new byte[]{}, 95) +
                  screenWidth +
                  StringDecoder.decrypt(new byte[]{}, 123) +
                  screenHeight;
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 249), sb);

        // Landscape orientation
        if (screenWidth > screenHeight) {
            // Clamps the dialog to the screen: with dialogHeight 700 px and a screen height of
            // 600, dialogHeight becomes 600.
            if (dialogHeight > screenHeight) {
                dialogHeight = screenHeight;
            }

            // Continuing the example with messageHeight 120 and a 10 dp gap of 20 px, the content
            // box is 600 - 120 = 480 wide and 480 - 20 = 460 tall, centred in the root.
            int contentWidth = dialogHeight - messageHeight;
            int contentHeight = contentWidth - DensityUtils.dpToPx(getContext(), 10.0F);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
            contentParams.bottomMargin = messageHeight * -1;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);

            String sb2 = StringDecoder2.decrypt2(new byte[]{}, 190) + dialogHeight;
            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 16), sb2);
            String sb3 = StringDecoder2.decrypt2(new byte[]{}, 114) + messageHeight;
            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 221), sb3);
            int imageMargin = DensityUtils.dpToPx(getContext(), 70.0F);
            // The image is dialogHeight minus 70 dp on each side (600 - 2 * 140 = 320 px in the
            // example) and messageHeight tall. It sits ABOVE the content, and the negative bottom
            // margin pulls it 34 dp down over the content's top edge.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dialogHeight - 2 * imageMargin, messageHeight);
            imageParams.bottomMargin = DensityUtils.dpToPx(getContext(), -34.0F);
            imageParams.topMargin = DensityUtils.dpToPx(getContext(), 10.0F);
            imageParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentImage.setLayoutParams(imageParams);
            
            // A 40 dp square close button placed to the right of the image. With no vertical rule,
            // its 18 dp top margin is measured from the top of the root.
            int closeButtonSize = DensityUtils.dpToPx(getContext(), 40.0F);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
            closeParams.addRule(RelativeLayout.RIGHT_OF, contentImageId);
            closeParams.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
            closeParams.topMargin = DensityUtils.dpToPx(getContext(), 18.0F);
            closeButton.setLayoutParams(closeParams);
        } 
        // Portrait orientation
        else {
            // In portrait, the content spans the width less 30 dp on each side and is dialogHeight
            // tall, which is not clamped in this branch.
            int margin = DensityUtils.dpToPx(getContext(), 30.0F);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight);
            contentParams.rightMargin = margin;
            contentParams.leftMargin = margin;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);

            int contentImageMargin = DensityUtils.dpToPx(getContext(), 70.0F);
            // The image spans the width less 70 dp per side, is messageHeight tall, and overlaps
            // the content's top edge by 22 dp through the negative bottom margin.
            RelativeLayout.LayoutParams contentImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, messageHeight);
            contentImageParams.rightMargin = contentImageMargin;
            contentImageParams.leftMargin = contentImageMargin;
            contentImageParams.bottomMargin = DensityUtils.dpToPx(getContext(), -22.0F);
            contentImageParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            contentImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentImage.setLayoutParams(contentImageParams);
        }

        // requestWindowFeature must come before setContentView, or Android throws. setupWindow
        // then runs on the window that shows this content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    // Full-screen, transparent, dimmed window without padding
    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // FLAG_FULLSCREEN hides the status bar, and FLAG_DIM_BEHIND with a 0.5 dim amount
            // half-darkens what lies behind. A ColorDrawable of 0 is fully transparent, so only
            // the layout's own backgrounds show. Zero decor padding and MATCH_PARENT let the root
            // cover the whole screen. A null window is skipped.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Only values above 0 are shown. The value is scaled by 100 and truncated, so 0.259 displays
     * as 25 between a prefix and a suffix. percentText and percentIcon must be non-null, and only
     * initFallbackLayout assigns them.
     */
    public void setPercent(float percent) {
        if (percent > 0) {
            String sb = StringDecoder.decrypt(new byte[]{}, 62) +
                        (int)(percent * 100f) +
                        StringDecoder2.decrypt2(new byte[]{}, 12);
            percentText.setText(sb);
            percentText.setVisibility(View.VISIBLE);
            percentIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves two layout names to ids, where 0 means absent. The stored style is read before
     * building, because the first two builders branch on styleType.
     */
    public void initDialog(Context context, int price, String message) {
        Resources resource = getContext().getResources();
        String packageName = getContext().getPackageName();
        int layout1Id = resource.getIdentifier(StringDecoder.decrypt(new byte[]{}, 118), StringDecoder.decrypt(new byte[]{}, 18), packageName);
        int layout2Id = resource.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 19), StringDecoder.decrypt(new byte[]{}, 55), packageName);

        // styleType comes from PrefsStore, with 0 passed as the last argument; it is logged with
        // the price and both layout ids.
        styleType = PrefsStore.getInt(StringDecoder.decrypt(new byte[]{}, 208), StringDecoder2.decrypt2(new byte[]{}, 164), 0);
        String sb = StringDecoder2.decrypt2(new byte[]{}, 4) +
                  styleType +
                  StringDecoder.decrypt(new byte[]{}, 44) +
                  price +
                  StringDecoder2.decrypt2(new byte[]{}, 30) +
                  layout1Id +
                  StringDecoder.decrypt(new byte[]{}, 209) +
                  layout2Id;
        LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 17), sb);

        // Layout initialization based on available layouts
        if (layout2Id > 0) {
            initSecondLayout(context, price, message, layout2Id);
        } else if (layout1Id > 0) {
            initFirstLayout(context, price, message, layout1Id);
        } else {
            initFallbackLayout(context, price, message);
        }
    }

    /**
     * Builds the selector variant: the confirm and cancel views only choose a side, which is
     * highlighted with the active drawable, and submitButton fires the listener for the chosen
     * side.
     */
    public final void initSecondLayout(Context context, int price, String message, int resid) {
        RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(resid, null);

        Resources resource = getContext().getResources();
        String packageName = getContext().getPackageName();
        contentLayout = mainLayout.findViewById(resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 173), StringDecoder.decrypt(new byte[] {}, 185), packageName));

        messageView = mainLayout.findViewById(resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 13), StringDecoder2.decrypt2(new byte[] {}, 168), packageName));

        priceText = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[] {}, 48), StringDecoder.decrypt(new byte[] {}, 209), packageName));

        confirmButton = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[] {}, 216), StringDecoder.decrypt(new byte[] {}, 56), packageName));

        cancelButton = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[] {}, 247), StringDecoder.decrypt(new byte[] {}, 211), packageName));

        closeButton = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[] {}, 19), StringDecoder.decrypt(new byte[] {}, 119), packageName));

        submitButton = mainLayout.findViewById(resource.getIdentifier(StringDecoder2.decrypt2(new byte[] {}, 55), StringDecoder.decrypt(new byte[] {}, 146), packageName));

        int activeDrawableId = resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 92), StringDecoder2.decrypt2(new byte[] {}, 92), packageName);

        int inactiveDrawableId = resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 100), StringDecoder.decrypt(new byte[] {}, 122), packageName);

        int leftBlockId = resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 117), StringDecoder.decrypt(new byte[] {}, 253), packageName);

        int rightBlockId = resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 211), StringDecoder2.decrypt2(new byte[] {}, 204), packageName);

        LinearLayout leftBlock = mainLayout.findViewById(leftBlockId);
        LinearLayout rightBlock = mainLayout.findViewById(rightBlockId);
        // Style 0 selects and highlights the left block; style 1 selects the right block. Any
        // other value keeps selected true and the backgrounds as inflated. Both blocks must exist
        // in this layout.
        if (styleType == 0) {
            selected = true;
            leftBlock.setBackgroundResource(activeDrawableId);
            rightBlock.setBackgroundResource(inactiveDrawableId);
        } else if (styleType == 1) {
            selected = false;
            rightBlock.setBackgroundResource(activeDrawableId);
            leftBlock.setBackgroundResource(inactiveDrawableId);
        }
        if (price > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decrypt(new byte[] {}, 17));
            if (this.priceText != null) {
                // Unlike the other builders, this one prepends a string to the amount instead of
                // appending one; 1999 is still formatted from 19.99.
                String priceString = decimalFormat.format(price / 100.0);
                this.priceText.setText(StringDecoder2.decrypt2(new byte[] {}, 214) + priceString);
            }
        }
        // TextUtils.isEmpty treats null as empty, so in this builder a null message is skipped
        // instead of throwing.
        if (!TextUtils.isEmpty(message) && this.messageView != null) {
            this.messageView.setText(message);
            this.messageView.setHorizontallyScrolling(true);
            this.messageView.setMarqueeRepeatLimit(-1);
            this.messageView.setClickable(true);
            this.messageView.setFocusableInTouchMode(true);
            this.messageView.requestFocus();
            this.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only moves the selection to the confirm side and swaps the highlights; no listener runs
        // until submit is pressed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = true;
                leftBlock.setBackgroundResource(activeDrawableId);
                rightBlock.setBackgroundResource(inactiveDrawableId);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the selection to the cancel side and swaps the highlights; no
                // listener runs until submit is pressed.
                selected = false;
                rightBlock.setBackgroundResource(activeDrawableId);
                leftBlock.setBackgroundResource(inactiveDrawableId);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the current choice, then dispatches on selected. If the listener for the
                // chosen side is null, the tap does nothing.
                String sb = StringDecoder.decrypt(new byte[] {}, 25) + selected;
                LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 3), sb);
                if (selected) {
                    if (confirmListener != null) confirmListener.onClick(v);
                } else {
                    if (cancelListener != null) cancelListener.onClick(v);
                }
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int messageHeight = DensityUtils.dpToPx(getContext(), 60.0F);
        int dialogHeight = DensityUtils.dpToPx(getContext(), 350.0F);
        String displayInfo = StringDecoder.decrypt(new byte[] {}, 255) + dialogHeight + StringDecoder.decrypt(new byte[] {}, 248) + height + StringDecoder2.decrypt2(new byte[] {}, 109) + width + StringDecoder2.decrypt2(new byte[] {}, 196) + messageHeight;
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 121), displayInfo);
        // Only landscape changes sizes here; portrait keeps the sizes from the inflated XML.
        if (width > height) {
            TextView promptTextView = mainLayout.findViewById(resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 177), StringDecoder2.decrypt2(new byte[] {}, 40), packageName));

            TextView messageTextView2 = mainLayout.findViewById(resource.getIdentifier(StringDecoder.decrypt(new byte[] {}, 50), StringDecoder.decrypt(new byte[] {}, 239), packageName));

            // Both text views must be found before either is shrunk. setTextSize(float) uses sp
            // units.
            if (promptTextView != null && messageTextView2 != null) {
                promptTextView.setTextSize(12.0f);
                messageTextView2.setTextSize(12.0f);
                LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 156), StringDecoder2.decrypt2(new byte[]{}, 110));
            }
            // Takes 70% of the screen height with a floor of 280 dp: a height of 600 gives 420,
            // which rises to 560 if 280 dp is 560 px. This value appears only in the log line
            // below.
            int heightPercentage = (int) ((double) height * 0.7);
            int minHeight = DensityUtils.dpToPx(getContext(), 280.0F);
            if (heightPercentage < minHeight) {
                heightPercentage = minHeight;
            }
            int contentWidth = DensityUtils.dpToPx(getContext(), 320.0F);
            String layoutSizeInfo = StringDecoder.decrypt(new byte[] {}, 114) + contentWidth + StringDecoder.decrypt(new byte[] {}, 138) + heightPercentage;
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[] {}, 229), layoutSizeInfo);
            // The content is 320 dp wide, -2 (WRAP_CONTENT) tall, and centred in the root.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentWidth, -2);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);
        }
        // The same ordering as initFirstLayout: no-title request, then content, then window setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    /**
     * A null listener hides the button with GONE, and a non-null one shows it. In the second
     * layout confirmButton is the left-side selector, so passing null hides that selector.
     * confirmButton must be non-null when this is called.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        confirmButton.setVisibility(confirmListener == null ? View.GONE : View.VISIBLE);
        this.confirmListener = confirmListener;
    }

    /**
     * Sets a centred, wrap-content window, then inflates and sets the content. Dialog.findViewById
     * searches the content view, so every lookup below depends on setContentView having run.
     * setupWindow is not called on this path, so the window keeps this size and the background set
     * below.
     */
    public final void initFallbackLayout(Context context, int price, String message) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        Resources resources = context.getResources();
        int layoutId = resources.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 104), StringDecoder.decrypt(new byte[]{}, 139), packageName);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        // Unlike the other views, this TextView is found by the compiled id R.id.txt_kfdh and must
        // exist in this layout, because its text is set without a null check.
        TextView closeButton = rootView.findViewById(R.id.txt_kfdh);
        closeButton.setText(StringDecoder.decrypt(new byte[]{}, 32));
        setContentView(rootView);
        // Replaces the window background with a drawable resolved by name.
        getWindow().setBackgroundDrawableResource(context.getResources().getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 66), StringDecoder.decrypt(new byte[]{}, 22), packageName));
        if (price > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decrypt2(new byte[]{}, 134));
            TextView priceTextView = findViewById(resources.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 193), StringDecoder.decrypt(new byte[]{}, 13), packageName));
            if (priceTextView != null) {
                priceTextView.setText(decimalFormat.format(((double) price) / 100.0d) + StringDecoder2.decrypt2(new byte[]{}, 253));
            }
        }
        // message must be non-null; the marquee and focus setup run only when the message view
        // exists.
        if (message.length() > 0) {
            TextView messageView = findViewById(resources.getIdentifier(StringDecoder.decrypt(new byte[]{}, 139), StringDecoder.decrypt(new byte[]{}, 205), packageName));
            if (messageView != null) {
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setText(message);
            }
        }
        // The only place percentText and percentIcon are assigned, so setPercent relies on this
        // path.
        percentText = findViewById(resources.getIdentifier(StringDecoder.decrypt(new byte[]{}, 52), StringDecoder.decrypt(new byte[]{}, 0), packageName));
        percentIcon = findViewById(resources.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 86), StringDecoder2.decrypt2(new byte[]{}, 132), packageName));
        ImageView closeButton2 = findViewById(resources.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 183), StringDecoder.decrypt(new byte[]{}, 52), packageName));
        if (closeButton2 != null) {
            closeButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        View confirmView = findViewById(resources.getIdentifier(StringDecoder.decrypt(new byte[]{}, 116), StringDecoder2.decrypt2(new byte[]{}, 239), packageName));
        // confirmButton is stored even when the lookup returns null, before the click handler is
        // attached.
        confirmButton = confirmView;
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }
        // Both action views start hidden; setConfirmListener and setCancelListener reveal them
        // once they are given a non-null listener.
        confirmButton.setVisibility(View.GONE);
        View cancelView = findViewById(resources.getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 14), StringDecoder.decrypt(new byte[]{}, 208), packageName));
        cancelButton = cancelView;
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
        cancelButton.setVisibility(View.GONE);
        // titleView is assigned only here, so on the other layouts setTitle has no view to write
        // to.
        titleView = findViewById(resources.getIdentifier(StringDecoder.decrypt(new byte[]{}, 229), StringDecoder.decrypt(new byte[]{}, 141), packageName));
    }

    /**
     * Mirrors setConfirmListener: null hides the cancel view, and non-null shows it. In the second
     * layout that view is the right-side selector.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        cancelButton.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
        this.cancelListener = cancelListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call Dialog.setTitle, so the window's own title is never set. Empty titles, and
        // layouts without a title view, are ignored, while a null title throws on length().
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }
}
