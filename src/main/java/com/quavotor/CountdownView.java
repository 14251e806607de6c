/*
 * Draws a circular countdown: a filled circle, a ring arc that grows clockwise from the top as
 * time passes, and centred text with the remaining whole seconds. The constructor reads colours,
 * sizes and the starting text from XML attributes and builds the paints once. setDuration sets the
 * total length that startCountdown measures the arc against. startCountdown runs a CountDownTimer
 * ticking every 50ms that updates the arc and text through the static accessors and redraws. The
 * listener hears onStart on each start and onFinish when the timer ends; cancelTimer stops the
 * timer without notifying it.
 */
package com.quavotor;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.asset.loader.LogUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ex.fccs.nearme.gamecenter.R;

public class CountdownView extends View {
    private static final String TAG = CountdownView.class.getSimpleName();
    
    // 默认值常量
    private static final int DEFAULT_FILL_COLOR = 0x50555555;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_RING_COLOR = 0xff6adbfe;
    private static final float DEFAULT_TEXT_SIZE = 50f;
    private static final float DEFAULT_STROKE_WIDTH = 5f;
    
    // 成员变量
    private String text;
    private String defaultText = "";
    private int fillColor;
    private float strokeWidth;
    private int ringColor;
    private float textSize;
    private int textColor;
    
    // 绘制参数
    private float sweepAngle = 0f;
    /**
     * Full countdown length the arc is measured against. For example, 5000 total with 2000
     * remaining gives (3000/5000)*360 = 216 degrees.
     */
    private long durationMillis = 5000L;
    /**
     * Replaced by each startCountdown call; stays null until the first start.
     */
    public CountDownTimer timer = null;
    
    // 绘制工具
    private Paint fillPaint;
    private TextPaint textPaint;
    private Paint ringPaint;
    /**
     * Built once in initPaints from the starting text. It drives onMeasure and is drawn in onDraw,
     * and later text changes do not rebuild it.
     */
    private StaticLayout textLayout;
    
    // 回调接口
    private CountdownListener listener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The getters below use each attribute's position in this array: 0 fill colour, 1 ring
        // colour, 2 stroke width, 3 text, 4 text colour, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
            R.attr.d82, R.attr.ylc, R.attr.qa6,
            R.attr.ozt, R.attr.eom, R.attr.ny8
        });
        
        fillColor = typedArray.getColor(0, DEFAULT_FILL_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        ringColor = typedArray.getColor(1, DEFAULT_RING_COLOR);
        
        String textAttr = typedArray.getString(3);
        text = (textAttr == null) ? defaultText : textAttr;
        
        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        
        typedArray.recycle();
        initPaints();
    }

    /**
     * 初始化绘制工具
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        // The layout width is the measured width of the starting text, so an empty starting text
        // gives a zero-width layout.
        int textWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, textWidth, 
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    /**
     * 取消计时器
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 设置回调监听器
     */
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * 设置显示文本
     */
    public void setText(String newText) {
        this.text = newText;
        // The 35px size stays on the paint for every later text, and textLayout is not rebuilt
        // here.
        if (textPaint != null && !TextUtils.isEmpty(newText) && 
            newText.equals(StringDecoder2.decrypt2(new byte[]{},87))) {
            textPaint.setTextSize(35.0f);
        }
        invalidate();
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(long remainingMillis) {
        // onStart fires before any checks, even when remainingMillis is zero or negative.
        if (listener != null) {
            listener.onStart();
        }
        
        // Cancelling first keeps two timers from writing sweepAngle and text at the same time.
        if (timer != null) {
            timer.cancel();
        }
        
        if (remainingMillis > 0) {
            sweepAngle = ((float) (durationMillis - remainingMillis) / durationMillis) * 360.0f;
            // Seconds are truncated, not rounded: 4999ms shows "4" and 999ms shows "0".
            text = String.valueOf(remainingMillis / 1000L);
            
            if (text.equals(StringDecoder2.decrypt2(new byte[]{},4)) && remainingMillis / 50 > 0) {
                text = StringDecoder2.decrypt2(new byte[]{},189);
            }
            invalidate();
        } else {
            // For a non-positive value the arc is cleared, and a zero-length timer is still
            // created, so onFinish runs and draws the full ring.
            sweepAngle = 0.0f;
            remainingMillis = 0L;
        }
        
        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{},160) + durationMillis + 
            StringDecoder2.decrypt2(new byte[]{},137) + remainingMillis);
        
        // Each tick recomputes the arc from the current durationMillis, so calling setDuration
        // mid-run changes the angle. For example, 5000 total with 1250ms left gives 270 degrees.
        timer = new CountDownTimer(remainingMillis, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sweepAngle = ((float) (getDuration(CountdownView.this) - millisUntilFinished) /
                             getDuration(CountdownView.this)) * 360.0f;
                assignText(CountdownView.this, String.valueOf(millisUntilFinished / 1000L));
                
                if (getText(CountdownView.this).equals(StringDecoder2.decrypt2(new byte[]{},178)) 
                    && millisUntilFinished / 50 > 0) {
                    assignText(CountdownView.this, StringDecoder2.decrypt2(new byte[]{},163));
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // The ring fills completely on finish while the text keeps the value from the last
                // tick.
                sweepAngle = 360.0f;
                invalidate();
                
                if (getListener(CountdownView.this) != null) {
                    getListener(CountdownView.this).onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * 设置倒计时时长
     */
    public void setDuration(long durationMillis) {
        this.durationMillis = durationMillis;
        this.text = String.valueOf(durationMillis / 1000L);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The circle's diameter is the shorter side, so a non-square view gets a centred circle
        // with empty margins on the longer axis.
        int size = Math.min(width, height);
        float centerX = width / 2;
        float centerY = height / 2;

        // 绘制背景圆
        canvas.drawCircle(centerX, centerY, size / 2, fillPaint);

        // 设置绘制边界
        RectF oval;
        // The oval is inset by half the stroke width so the ring stays inside the circle's square.
        // For example, width 200, height 100 and stroke 5 give left 52.5, top 2.5, right 147.5,
        // bottom 97.5.
        if (width > height) {
            oval = new RectF((width / 2 - size / 2) + (strokeWidth / 2.0f), 
                           (strokeWidth / 2.0f) + 0.0f, 
                           (width / 2 + size / 2) - (strokeWidth / 2.0f), 
                           height - (strokeWidth / 2.0f));
        } else {
            oval = new RectF((strokeWidth / 2.0f), 
                           (height / 2 - size / 2) + (strokeWidth / 2.0f), 
                           width - (strokeWidth / 2.0f), 
                           centerY - (strokeWidth / 2.0f) + size / 2);
        }

        // 绘制进度圆环
        canvas.drawArc(oval, -90.0f, sweepAngle, false, ringPaint);
        
        // 绘制文本
        canvas.drawText(text, centerX, 
                       (centerY - textPaint.descent()) + (textPaint.getTextSize() / 2.0f), 
                       textPaint);
        // The static layout is also drawn with its left edge at the centre, shifted up by half its
        // height. The canvas translation is not undone afterwards.
        canvas.translate(centerX, centerY - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // When not EXACTLY (for example wrap_content), the width is the larger of the layout's
        // width and height, and the height is the layout's height.
        int mWidth = (widthMode == MeasureSpec.EXACTLY) ? widthSize : Math.max(textLayout.getWidth(), textLayout.getHeight());
        int mHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize : textLayout.getHeight();

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 倒计时回调接口
     */
    public interface CountdownListener {
        void onStart();
        void onFinish();
    }

    // 静态访问器方法
    public static String getText(CountdownView view) {
        return view.text;
    }
    
    public static String assignText(CountdownView view, String value) {
        view.text = value;
        return value;
    }
    
    public static float setSweepAngle(CountdownView view, float value) {
        view.sweepAngle = value;
        return value;
    }
    
    public static long getDuration(CountdownView view) {
        return view.durationMillis;
    }
    
    public static CountdownListener getListener(CountdownView view) {
        return view.listener;
    }
}
