/*
 * Draws text with an outline by keeping a second, private TextView whose paint strokes in the
 * outline color. The inner view copies this view's text, layout params, measurement and layout,
 * and onDraw paints it first, beneath the normal fill. init reads the outline width and color from
 * two styled attributes. It needs strokeView to exist already, and each constructor creates
 * strokeView before calling it.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ex.fccs.nearme.gamecenter.R;

public class OutlineTextView extends TextView {
    private TextView strokeView;
    /**
     * init overwrites these starting values whenever it obtains a TypedArray. There an unset width
     * falls back to 2 and an unset color to black.
     */
    private int strokeColor = Color.BLACK;
    private int strokeWidth = 10;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline view gets exactly the same bounds as this view, so both texts line up.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence charSequence = strokeView.getText();
        // Text set after construction reaches the stroke view only here. After setText("Hi"), the
        // outline copy stays stale until the next measure pass copies it and requests a redraw.
        if (charSequence == null || !charSequence.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    public void init(AttributeSet attrs) {
        // Values are read by position in this array: index 0 (pj7) is the stroke width and index 1
        // (gh2) is the stroke color.
        TypedArray styleAttr = getContext().obtainStyledAttributes(attrs, new int[] { R.attr.pj7, R.attr.gh2 });
        if (styleAttr != null) {
            strokeColor = styleAttr.getColor(1, Color.BLACK);
            strokeWidth = styleAttr.getInt(0, 2);
            // Called after both reads, since a recycled TypedArray must not be read again.
            styleAttr.recycle();
        }
        TextPaint textPaint = strokeView.getPaint();
        textPaint.setStrokeWidth(strokeWidth); //设置画笔宽度
        textPaint.setStyle(Paint.Style.STROKE); //设置画笔类型为描边

        strokeView.setTextColor(strokeColor);   //设置描边颜色
        // Gravity is copied once here, so a later setGravity on this view does not reach the
        // outline.
        strokeView.setGravity(getGravity());    //设置填充描边 gravity
    }

    public OutlineTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        init(null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner view gets the same attributes, so it starts with the same XML text size and
        // other settings as this view.
        strokeView = new TextView(context,attrs);
        init(attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inner view gets the same default style too, so both texts are styled alike before
        // init sets the stroke.
        strokeView = new TextView(context,attrs,defStyle);
        init(attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // the outline is drawn first so the normal text lies on top of it
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
