/*
 * Shrinks a TextView's text size at draw time so the text's measured width fits the last measured
 * width minus a margin. The size is then clamped between a minimum and a maximum. onMeasure stores
 * the available width, and onDraw measures the text with the current paint, scales and clamps the
 * size, and applies it in pixels before drawing.
 */
package app.launch.ui;

import app.asset.loader.LogUtil;
import app.log.toast.DensityUtils;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ex.fccs.nearme.gamecenter.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    private float minTextSize = 4F;
    private float maxTextSize = 10F;
    private float margin = 6F;
    private int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Replaces the field defaults with 8, 14 and 6 dp converted by DensityUtils.dpToPx, then lets
     * XML attributes override them. The third listed attribute sets the minimum, the second the
     * maximum and the first the margin.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        
        minTextSize = DensityUtils.dpToPx(context, 8);
        maxTextSize = DensityUtils.dpToPx(context, 14);
        margin = DensityUtils.dpToPx(context, 6);
 
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.gj5, R.attr.gmj, R.attr.dwu});

            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);

            typedArray.recycle();
        }
    }

    /**
     * Sums the per-character widths, each rounded up, so the total can exceed the true width;
     * widths 2.2 and 2.2 give 6. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint textPaint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public float getMargin() {
        return margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        
        float textSize = getTextSize();
        float textWidth;
        TextPaint textPaint = getPaint();
 
        textWidth = measureTextWidth(textPaint, getText().toString());
        
        // Shrink the text to fit the available width, then clamp to the min/max size
        if (textWidth > availableWidth) {
            // Relies on width growing in proportion to size: 40 px text measuring 400 px against
            // 300 px available becomes 30 px. Before any measure pass availableWidth is 0, so
            // non-empty text scales to 0 and is then raised to the minimum.
            textSize = availableWidth / (textWidth / textSize);
        }
        
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        // This check runs last, so if minTextSize exceeds maxTextSize the result is maxTextSize.
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 159),StringDecoder.decrypt(new byte[]{}, 72) + textSize);
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 201),StringDecoder2.decrypt2(new byte[]{}, 9) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Takes the size from the width spec whatever its mode, subtracts the margin and truncates
        // to int; onDraw reads this value.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
