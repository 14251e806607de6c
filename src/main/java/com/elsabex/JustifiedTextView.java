/*
 * Draws the TextView's text itself, character by character, since onDraw never calls super.onDraw,
 * and stretches each wrapped line to the measured width by adding an equal gap between characters.
 * onDraw takes the line breaks from the inherited Layout, steps through them using index and
 * position fields that it resets at the start of every draw, and sends each line to
 * drawJustifiedLine, drawPlainLine or drawIndentedLine. The gap left by the last justified line is
 * kept in spaceGap, so the final unjustified line is drawn with similar spacing, narrowed if it
 * would overrun. The last two lines are handled together so that a very short last line can take a
 * character from the line above.
 */
package com.elsabex;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.asset.loader.LogUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class JustifiedTextView extends TextView {
    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int baseline;// 基线
    /**
     * Gap in pixels between characters. drawJustifiedLine sets it and drawPlainLine reuses it, so
     * it carries state from one line to the next within a single draw.
     */
    private float spaceGap = 0;
    private int measuredWidth;// 行宽
    /**
     * lineIndex is read by drawIndentedLine to decide whether to justify, so it must already point
     * at the line being drawn when that method is called.
     */
    private int lineIndex = 0, nextIndex = 0;// 当前行标，当前行标+1
    private int lineCount;// 总行数
    private int lineStart, lineEnd;// 每行字符串起止索引
    private int nextLineStart, nextLineEnd;// 下一行字符串起止索引
    private float lineWidth;// 每行字符串宽度
    private String currentLine, nextLine;// 每行字符串
    private int lineHeight;// 每行高度

    /**
     * True only when there are more than three characters and the first two are ASCII spaces;
     * drawJustifiedLine then strips three characters, not two.
     */
    private boolean hasIndent(String currentLine) {
        return (currentLine.length() > 3 && currentLine.charAt(0) == ' ' && currentLine.charAt(1) == ' ');
    }

    /**
     * Draws the first two characters, for example "1." of a numbered line, at x = 0 without
     * stretching. It advances x by the sum of their separate widths, then justifies or plainly
     * draws the rest from there and stores the resulting gap in spaceGap.
     */
    private void drawIndentedLine(Canvas canvas, String currentLine, float baseline) {
        if (currentLine == null || currentLine.isEmpty()) {
            return;
        }
        if (currentLine.length() < 2) {
            return;
        }

        String indent = currentLine.substring(0, 2);
        String remain = currentLine.substring(2);

        canvas.drawText(indent, 0, baseline, getPaint());
        float floatX = StaticLayout.getDesiredWidth(indent.substring(0, 1), getPaint());
        floatX += StaticLayout.getDesiredWidth(indent.substring(1, 2), getPaint());

        if (isWrappable(remain) && lineIndex != lineCount - 1) {
            spaceGap = drawJustifiedLine(canvas, remain, lineWidth, this.baseline, floatX);
        } else {
            drawPlainLine(canvas, remain, floatX);
        }
    }

    /**
     * Draws the line with the current spaceGap, clamped to zero or more and possibly narrowed by
     * computeSpacing, so a paragraph's last line keeps roughly the spacing of the justified line
     * above it.
     */
    private void drawPlainLine(Canvas canvas, String currentLine, float floatX) {

        if (spaceGap < 0) {
            spaceGap = 0;
        }

        spaceGap = computeSpacing(currentLine, floatX, spaceGap);

        for (int i = 0; i < currentLine.length(); i++) {
            String c = String.valueOf(currentLine.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, floatX, baseline, getPaint());
            floatX += cw + spaceGap;
        }

    }

    /**
     * Needs at least three characters, a digit first and a period second: "1.Intro" matches, but
     * "10.Intro" does not, because its second character is '0'.
     */
    private boolean isNumbered(String currentLine) {
        if (currentLine == null) {
            return false;
        }
        if (currentLine.isEmpty()) {
            return false;
        }
        if (currentLine.length() <= 2) {
            return false;
        }
        char first = currentLine.charAt(0);
        char second = currentLine.charAt(1);
        return (Character.isDigit(first) && second=='.');
    }
    /**
     * Layout lines that end a paragraph keep their trailing '\n'; returning false for them keeps
     * such lines from being stretched to full width.
     */
    private boolean isWrappable(String currentLine) {
        if (currentLine == null)
            return false;
        if (currentLine.length() == 0)
            return false;
        if (currentLine.charAt(currentLine.length() - 1) == '\n')
            return false;
        return true;
    }

    /**
     * onDraw runs this before every pass because baseline is increased for each line and the
     * indices move forward, so a redraw that skipped it would start below the previous text.
     */
    private void reset() {
        baseline = 0;// 基线
        spaceGap = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0;
        currentLine = "";
        nextLine = "";
        lineHeight = 0;// 每行高度

        lineIndex = 0;
        nextIndex = 0;// 当前行标，当前行标+1
    }

    /**
     * Simulates drawing the line with the given gap, then adds the last character's width once
     * more as a margin. If the total reaches measuredWidth, the gap is cut by a third, and only
     * once. Example: a gap of 3 whose simulated end plus margin is 305 against a width of 300
     * gives a gap of 2.
     */
    private float computeSpacing(String currentLine, float floatX, float spaceGap) {
        if (currentLine == null || TextUtils.isEmpty(currentLine)) {
            return spaceGap;
        }

        String lastC = currentLine.substring(currentLine.length() - 1);
        float wc = StaticLayout.getDesiredWidth(lastC, getPaint());
        // 行末字符宽度
        for (int i = 0; i < currentLine.length(); i++) {
            String c = String.valueOf(currentLine.charAt(i));// 每一个字符
            float cw = StaticLayout.getDesiredWidth(c, getPaint());// 得到每一个字符的宽度

            floatX += cw + spaceGap;// 字间距
        }
        if (floatX + wc >= measuredWidth) {
            spaceGap -= spaceGap / 3f;
        }

        return spaceGap;
    }

    private float drawJustifiedLine(Canvas canvas, String currentLine, float lineWidth, int baseline, float floatX) {

        // 缩进2
        boolean indent = hasIndent(currentLine);
        if (indent) {// 需要特殊处理缩进段落的绘制起点
            // The drawn prefix and the width used to advance x both come from decoded strings, and
            // three leading characters are dropped whatever those strings hold.
            canvas.drawText(StringDecoder.decrypt(new byte[] {}, 0x13), floatX, baseline, getPaint());

            float indentWidth = StaticLayout.getDesiredWidth(StringDecoder2.decrypt2(new byte[] {}, 0x6f), getPaint());
            floatX += indentWidth;
            currentLine = currentLine.substring(3);
        }
        // The count of gaps between characters, one less than the character count, because no
        // space follows the last character.
        int length = currentLine.length() - 1;
        float space = 0;
        int startIndex = 0;
        
        // detect 2-space indent
        final char c0 = '　';
        final char c1 = '　';
        // Two leading full-width ideographic spaces are drawn as a block and skipped by the loop.
        // They still count in length, so they still share the extra space.
        if (currentLine.length() > 2 && currentLine.charAt(0) == c0 && currentLine.charAt(1) == c1) {
            // draw the indent
            String wideIndent = currentLine.substring(0, 2);
            startIndex = 2;
            float wideIndentWidth = StaticLayout.getDesiredWidth(wideIndent, getPaint());
            canvas.drawText(wideIndent, floatX, baseline, getPaint());

            floatX += wideIndentWidth;
        }
        // 根据行宽和字符数量更新space
        space = (measuredWidth - lineWidth) / length;
        // 开始逐个绘制字符
        // 从文本起始字符开始遍历
        for (int i = startIndex; i < currentLine.length(); i++) {

            String c = String.valueOf(currentLine.charAt(i));// 每一个字符
            float cw = StaticLayout.getDesiredWidth(c, getPaint());// 得到每一个字符的宽度

            canvas.drawText(c, floatX, baseline, getPaint());
            floatX += cw + space;// 字间距
        }
        return space;

    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Must run first: every field below is built up from zero during this pass.
        reset();

        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        measuredWidth = getMeasuredWidth(); // 控件可用宽度
        String str = getText().toString(); // 获取文本内容
        // After reset, baseline is 0, so the first line's baseline sits one text size below the
        // top of the view.
        baseline = (int) (baseline + getTextSize());

         
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 0x43), StringDecoder.decrypt(new byte[] {}, 0xfd)
                + (str != null ? "" + str.length() : StringDecoder2.decrypt2(new byte[] {}, 0xcc))
        );
        // Without a layout there are no line breaks to follow, so nothing is drawn.
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height comes from font metrics and the layout's spacing settings, not from the
        // layout's own line positions. Example: descent minus ascent of 28.3 rounds up to 29, and
        // with a multiplier of 1.2 and an add of 4 that gives 38.8, truncated to 38.
        lineHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        // 每行的高度（含行距）
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        // 总行数
        lineCount = layout.getLineCount();
         
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 0xd8), StringDecoder.decrypt(new byte[] {}, 0x90) + lineCount);
        // 总行数为1是
        if (lineCount == 1) {
            // A single line is drawn as one unjustified string at x = 0.
            canvas.drawText(str, 0, baseline, getPaint());

        } else if (lineCount > 1) {
            boolean needFixLastLine = false;
            if (lineCount == 2) {
                needFixLastLine = true;
            }
            // 取每一行的起始字符和末尾字符
            while (lineIndex < lineCount) {
                /// 这里要向下index+1
                nextIndex = lineIndex + 1;// 当行row+1
                // 倒数第二行，如果末尾剩余较少会特殊处理
                if (nextIndex == lineCount - 1) {
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[] {}, 0xf8), StringDecoder.decrypt(new byte[] {}, 0x05));
                    // 得到每一行的起止字符索引
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    // 从下一行开始
                    nextLineStart = layout.getLineStart(nextIndex);
                    nextLineEnd = layout.getLineEnd(nextIndex);
                     
                    LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 0xbd), StringDecoder2.decrypt2(new byte[] {}, 0x37) + lineStart
                            + StringDecoder.decrypt(new byte[] {}, 0x56) + lineEnd);
                     
                    LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 0xa3), StringDecoder.decrypt(new byte[] {}, 0xc9) + nextLineStart
                            + StringDecoder2.decrypt2(new byte[] {}, 0xc7) + nextLineEnd
                            + StringDecoder.decrypt(new byte[] {}, 0x6d) + (nextLineEnd - nextLineStart));
                    String logMessage;
                    String logTag;
                    // 如果下一行的剩余字符少于3个
                    if (nextLineEnd - nextLineStart < 3) {
                         
                        LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 0x56), StringDecoder.decrypt(new byte[] {}, 0xff));
                        this.lineWidth = StaticLayout.getDesiredWidth(str, lineStart, lineEnd - 1, getPaint());// 可用宽度
                        currentLine = str.substring(lineStart, lineEnd - 1);// 起始字符和末尾字符
                        nextLine = str.substring(nextLineStart - 1, nextLineEnd);
                         
                        logMessage = StringDecoder.decrypt(new byte[] {}, 0x7a) + nextLine
                                + StringDecoder2.decrypt2(new byte[] {}, 0x69) + currentLine
                                + StringDecoder2.decrypt2(new byte[] {}, 0x55) + this.lineWidth;
                        logTag = StringDecoder.decrypt(new byte[] {}, 0x87);

                    } else { // 剩余的>=3
                         
                        LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[] {}, 0xae), StringDecoder2.decrypt2(new byte[] {}, 0x53));
                        this.lineWidth = StaticLayout.getDesiredWidth(str, lineStart, lineEnd, getPaint());// 可用宽度
                        currentLine = str.substring(lineStart, lineEnd);// 正常
                        nextLine = str.substring(nextLineStart, nextLineEnd);
                         
                        logMessage = StringDecoder2.decrypt2(new byte[] {}, 0xd5) + nextLine
                                + StringDecoder2.decrypt2(new byte[] {}, 0x7e) + currentLine
                                + StringDecoder.decrypt(new byte[] {}, 0xc6) + this.lineWidth;
                        logTag = StringDecoder2.decrypt2(new byte[] {}, 0x3a);
                    }
                    // 最后一行文本日志
                    LogUtil.logWithStack(logTag, logMessage);
                    if (needFixLastLine && isNumbered(currentLine)) {
                         
                        LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 0x83), StringDecoder2.decrypt2(new byte[] {}, 0xc0));
                         
                        LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[] {}, 0x68), StringDecoder.decrypt(new byte[] {}, 0x3c) + currentLine +
                                StringDecoder2.decrypt2(new byte[] {}, 0x5c) + this.lineWidth +
                                StringDecoder.decrypt(new byte[] {}, 0x04) + baseline
                        );
                        // Reached only for two-line text, whose penultimate line is also its first
                        // line.
                        drawIndentedLine(canvas, currentLine, baseline);
                    } else {
                        // 调用每行绘制函数
                        spaceGap = drawJustifiedLine(canvas, currentLine, this.lineWidth, baseline, 0);// X0坐标
                    }
                    // 计算下一行基线
                    baseline += lineHeight;
                    // 下一行没有justify
                    drawPlainLine(canvas, nextLine, 0);
                    // Both remaining lines have been drawn, so the loop never processes the last
                    // line index by itself.
                    break;
                }
                // 得到每一行的起止字符索引
                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);
                // 可用宽度
                this.lineWidth = StaticLayout.getDesiredWidth(str, lineStart, lineEnd, getPaint());
                 
                LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[] {}, 0x31), StringDecoder.decrypt(new byte[] {}, 0x1a) +
                        (lineEnd - lineStart) +
                        StringDecoder.decrypt(new byte[] {}, 0x55) + lineStart +
                        StringDecoder2.decrypt2(new byte[] {}, 0x97) + lineEnd);
                // 得到每一行字符
                currentLine = str.substring(lineStart, lineEnd);
                // A first line starting with a digit and a period keeps its two-character label
                // fixed before the rest is spread.
                if (lineIndex == 0 && isNumbered(currentLine)) {
                     
                    LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 0x00), StringDecoder.decrypt(new byte[] {}, 0x28));
                     
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[] {}, 0x5d), StringDecoder.decrypt(new byte[] {}, 0xfc) + currentLine +
                            StringDecoder2.decrypt2(new byte[] {}, 0x34) + this.lineWidth +
                            StringDecoder.decrypt(new byte[] {}, 0x59) + baseline
                    );
                    drawIndentedLine(canvas, currentLine, baseline);
                } else {
                    // Lines ending in '\n' close a paragraph and are drawn plainly with the
                    // carried-over gap, not stretched.
                    if (isWrappable(currentLine) && lineIndex != lineCount - 1) {
                        // 调用每行绘制函数
                        spaceGap = drawJustifiedLine(canvas, currentLine, this.lineWidth, baseline, 0);// X0坐标
                    } else {
                        drawPlainLine(canvas, currentLine, 0);
                    }
                }

                // Each line advances by the fixed lineHeight computed above, whatever line
                // positions the layout itself holds.
                baseline += lineHeight;
                // 不断的把下一行index值赋值给当前index
                lineIndex = nextIndex;
            }
        }
    }

}
