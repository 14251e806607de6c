/*
 * Builds a full-screen, transparent, undimmed dialog from a layout that is looked up by resource
 * name at runtime. After inflating it, initView locates the body, header image, top and bottom
 * sections, and the confirm, cancel and close buttons. A stored mode decides which section stacks
 * below the other. The screen's width and height pick a landscape or portrait sizing scheme for
 * the body, header and close button. The three buttons forward clicks to optional listeners that
 * the setters install, and only the close button dismisses the dialog itself.
 */
package app.pay;

import app.log.toast.DensityUtils;
import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ActionDialog extends Dialog {
    public LinearLayout bodyLayout;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public ImageView headerImage;
    public View confirmButton;
    public View cancelButton;
    public ImageView closeButton;
    /**
     * The click handlers check these for null, so a null listener just makes that button's click
     * do nothing beyond its built-in behavior.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener closeListener = null;
    public int topLayoutId;
    public int bottomLayoutId;
    /**
     * Read from PrefsStore with a default of 0: 0 puts the bottom section below the top one, 1
     * puts the top section below the bottom one, and any other value keeps the arrangement from
     * the layout file.
     */
    public int layoutMode;


    public ActionDialog(Context context) {
        super(context);
        initView(context);
    }


    public void initView(Context context) {

        // getIdentifier resolves a resource by name and type in the app's own package and returns
        // 0 when nothing matches.
        @SuppressLint("DiscouragedApi") final int id = context.getResources().getIdentifier(StringDecoder.decrypt(new byte[]{}, 69),
                StringDecoder2.decrypt2(new byte[]{}, 56), context.getPackageName());
        layoutMode = PrefsStore.getInt(StringDecoder2.decrypt2(new byte[]{}, 1), StringDecoder2.decrypt2(new byte[]{}, 144), 0);
        if (id != -1) {

            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null root, so the root's XML layout params are ignored;
            // setContentView later supplies MATCH_PARENT params instead.
            final RelativeLayout inflate = (RelativeLayout) inflater.inflate(id, null);

            @SuppressLint("DiscouragedApi") int
                    bodyId = context.getResources().getIdentifier(StringDecoder.decrypt(new byte[]{}, 214), StringDecoder.decrypt(new byte[]{}, 99), context.getPackageName());

            @SuppressLint("DiscouragedApi") int
                    imageId = context.getResources().getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 77), StringDecoder2.decrypt2(new byte[]{}, 100), context.getPackageName());
            bodyLayout = inflate.findViewById(bodyId);
            headerImage = inflate.findViewById(imageId);
            confirmButton = inflate.findViewById(context.getResources().getIdentifier(StringDecoder.decrypt(new byte[]{}, 12), StringDecoder2.decrypt2(new byte[]{}, 250), context.getPackageName()));
            cancelButton = inflate.findViewById(context.getResources().getIdentifier(StringDecoder.decrypt(new byte[]{}, 84), StringDecoder.decrypt(new byte[]{}, 230), context.getPackageName()));
            closeButton = inflate.findViewById(context.getResources().getIdentifier(StringDecoder.decrypt(new byte[]{}, 207), StringDecoder.decrypt(new byte[]{}, 163), context.getPackageName()));
            // These ids are kept in fields because the stacking rules below use them as anchors,
            // not just to find the views.
            topLayoutId = getContext().getResources().getIdentifier(StringDecoder.decrypt(new byte[]{}, 205), StringDecoder2.decrypt2(new byte[]{}, 196), getContext().getPackageName());
            bottomLayoutId = getContext().getResources().getIdentifier(StringDecoder2.decrypt2(new byte[]{}, 215), StringDecoder.decrypt(new byte[]{}, 17), getContext().getPackageName());

            topLayout = inflate.findViewById(topLayoutId);
            bottomLayout = inflate.findViewById(bottomLayoutId);

            // Each branch replaces the moved section's params outright, so any rules it had in XML
            // are dropped and only BELOW plus a 20 dp top margin remain.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomParams.addRule(RelativeLayout.BELOW, topLayoutId);
                bottomParams.topMargin = DensityUtils.dpToPx(context, 20);
                bottomLayout.setLayoutParams(bottomParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
                topParams.topMargin = DensityUtils.dpToPx(context, 20);
                topLayout.setLayoutParams(topParams);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fade-in is started, but dismiss runs right after it in the same click,
                    // so the dialog closes without waiting for the 300 ms animation.
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
                    animator.setDuration(300);
                    animator.start();
                    // The close listener runs before dismiss, so it still sees the dialog showing.
                    if (ActionDialog.this.closeListener != null)
                        ActionDialog.this.closeListener.onClick(v);
                    ActionDialog.this.dismiss();
                }
            });
            // Unlike close, confirm and cancel never dismiss the dialog; their listeners must do
            // that if needed.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActionDialog.this.confirmListener != null)
                        ActionDialog.this.confirmListener.onClick(v);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ActionDialog.this.cancelListener != null)
                        ActionDialog.this.cancelListener.onClick(v);
                }
            });


            final int width;
            final int height;
            {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                // The size comes from the default display's metrics, not from this dialog's own
                // view size, since nothing has been laid out yet.
                ActionDialog.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
                height = displayMetrics.heightPixels;
            }

            final int imageHeight = DensityUtils.dpToPx(context, 60);
            final int bodyHeight = DensityUtils.dpToPx(context, 340);


            final String printMessage = StringDecoder.decrypt(new byte[]{}, 159) + bodyHeight + StringDecoder.decrypt(new byte[]{}, 13) + width + StringDecoder2.decrypt2(new byte[]{}, 141) + height;

            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 7), printMessage);

            // A screen wider than tall takes the landscape scheme; a square screen falls to the
            // portrait branch.
            if (width > height) {

                // Landscape: the dialog is limited by the screen height
                final int dialogHeight = (bodyHeight > height) ? height : bodyHeight;
                // Example: if bodyHeight is 680 px, imageHeight is 120 px and the screen is 600 px
                // tall, dialogHeight is capped at 600, bodySize is 480, and the body gets 480 px
                // width and 480 minus the 10 dp inset of height.
                final int bodySize = dialogHeight - imageHeight;
                final RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(bodySize, bodySize - DensityUtils.dpToPx(context, 10));

                bodyParams.bottomMargin = imageHeight * -1;
                bodyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                bodyLayout.setLayoutParams(bodyParams);

                final String printMessage2 = StringDecoder2.decrypt2(new byte[]{}, 63) + dialogHeight;

                LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 26), printMessage2);


                LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 35), StringDecoder2.decrypt2(new byte[]{}, 138) + imageHeight);


                final int imagePadding = DensityUtils.dpToPx(context, 70);
                // The header width is dialogHeight minus 70 dp on each side, so with a 600 px
                // dialogHeight and 140 px padding it is 600 − 280 = 320 px.
                final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dialogHeight - (imagePadding * 2), imageHeight);
                // With ABOVE the body, a negative bottom margin moves the header down so that it
                // overlaps the top edge of the body by that amount.
                imageParams.bottomMargin = DensityUtils.dpToPx(context, -34);
                imageParams.topMargin = DensityUtils.dpToPx(context, 10);
                imageParams.addRule(RelativeLayout.ABOVE, bodyId);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerImage.setLayoutParams(imageParams);


                // Only the landscape branch places the close button, to the right of the header
                // with fixed offsets; in portrait it keeps its XML params.
                final int closeButtonSize = DensityUtils.dpToPx(context, 40);
                final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
                closeParams.addRule(RelativeLayout.RIGHT_OF, imageId);
                closeParams.leftMargin = DensityUtils.dpToPx(context, 10);
                closeParams.topMargin = DensityUtils.dpToPx(context, 18);
                closeButton.setLayoutParams(closeParams);

            } else {

                // In portrait the body spans the width minus 30 dp per side and uses the full
                // bodyHeight, which is not capped by the screen height here.
                final int bodyPadding = DensityUtils.dpToPx(context, 30);
                final RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bodyHeight);

                bodyParams.rightMargin = bodyPadding;
                bodyParams.leftMargin = bodyPadding;
                bodyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                bodyLayout.setLayoutParams(bodyParams);

                final int imagePadding = DensityUtils.dpToPx(context, 70);
                final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                imageParams.rightMargin = imagePadding;
                imageParams.leftMargin = imagePadding;
                // The header overlaps the body by 22 dp here, against 34 dp in landscape, and it
                // takes the width left between the 70 dp side margins.
                imageParams.bottomMargin = DensityUtils.dpToPx(context, -22);
                imageParams.addRule(RelativeLayout.ABOVE, bodyId);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                headerImage.setLayoutParams(imageParams);

            }

            // This must run before setContentView, because Android throws if a window feature is
            // requested after the content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);


            setContentView(inflate, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            Window window = getWindow();
            if (null != window) {
                // Clearing the dim flag and setting a zero dim amount both stop the area behind
                // the dialog from being darkened.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                window.getDecorView().setPadding(0, 0, 0, 0);

                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The transparent background, zero decor padding and MATCH_PARENT size make the
                // window fill the screen, so only the inflated views are visible.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                window.setDimAmount(0.0f);
            }

        }

    }

    /**
     * This only stores the listener; the close button stays visible, and dismissal happens whether
     * or not a listener is set.
     */
    public void setCloseListener(final View.OnClickListener listener) {
        closeListener = listener;
    }

    /**
     * Passing null hides the cancel button (GONE, so it takes up no space) as well as clearing its
     * listener; a non-null listener makes it visible again.
     */
    public void setCancelListener(final View.OnClickListener listener) {
        int visibility = View.VISIBLE;
        if (null == listener) {
            visibility = View.GONE;
        }
        cancelButton.setVisibility(visibility);
        cancelListener = listener;
    }

    /**
     * Passing null hides the confirm button as well; like the cancel setter, it uses the button
     * found in initView, so it belongs after construction.
     */
    public void setConfirmListener(final View.OnClickListener listener) {
        int visibility = View.VISIBLE;
        if (null == listener) {
            visibility = View.GONE;
        }
        confirmButton.setVisibility(visibility);
        confirmListener = listener;
    }
}
