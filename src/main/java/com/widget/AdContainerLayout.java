/*
 * Sizes a FrameLayout from the width it is offered. widthRatio first scales that width, then
 * aspectRatio derives the other side, and both sizes go to FrameLayout as EXACTLY specs. The
 * ratio, width-ratio and mode setters call requestLayout so the next measure pass uses the new
 * value. setGravity only stores its value.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame an ad's image or view is shown in: its height follows its width by an aspect ratio
 * (mode 0), or its width follows its height (mode 1); it may take a part of the width it is given.
 */
public class AdContainerLayout extends FrameLayout {
    /**
     * Width divided by height; zero or below leaves the measured sizes as offered.
     */
    public float aspectRatio;
    /**
     * Share of the offered width to keep; zero or below keeps all of it.
     */
    public float widthRatio;
    /**
     * 0 derives height from width; any other value derives width from height.
     */
    public int mode;
    public int gravity;

    public AdContainerLayout(Context context) {
        super(context);
    }

    public AdContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public void setScale(float ratio) {
        setAspectRatio(ratio);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setScaleMode(int mode) {
        setMode(mode);
    }

    public void setDisplayMode(int mode) {
        setMode(mode);
    }

    public void setWidthRatio(float ratio) {
        widthRatio = ratio;
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public String getDisplayInfo() {
        return "mode " + mode + ", ratio " + aspectRatio + ", width ratio " + widthRatio + ", gravity " + gravity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are read whatever the spec mode is, so an UNSPECIFIED spec contributes its raw
        // size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthRatio > 0) {
            // For example, 1080 offered with widthRatio 0.5 gives 540, which also feeds the aspect
            // step below.
            width = (int) (width * widthRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (aspectRatio > 0) {
            if (mode == 0) {
                // For example, width 540 with ratio 1.6 gives 337.5, truncated to 337.
                height = (int) (width / aspectRatio);
            } else {
                // Uses the incoming height size as given; for example, height 400 with ratio 1.5
                // gives width 600.
                width = (int) (height * aspectRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
