/*
 * Checks custom views by measuring, laying out and drawing each one into Rec, a Canvas that
 * records text, x positions and paints instead of drawing. AttributeSets are built from attribute
 * ids and values to set each view's styled options. The countdown test advances the main looper's
 * clock to drive the animation and the listener's calls.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launch.ui.AutoSizeTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elsabex.JustifiedTextView;
import com.ex.fccs.nearme.gamecenter.R;
import com.quavotor.CountdownView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Keeps what a view draws.
    static class Rec extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();
        Paint text, ring, fill;
        float sweep;
        @Override public void drawText(String t, float x, float y, Paint p) { texts.add(t); xs.add(x); text = p; }
        @Override public void drawArc(RectF oval, float start, float sweep, boolean center, Paint p) { this.sweep = sweep; ring = p; }
        @Override public void drawCircle(float cx, float cy, float r, Paint p) { fill = p; }
    }

    /**
     * pairs alternates an attribute id written as a decimal string with that attribute's value.
     */
    private static AttributeSet attrs(String... pairs) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            b.addAttribute(Integer.parseInt(pairs[i]), pairs[i + 1]);
        }
        return b.build();
    }

    private static Rec layOutAndDraw(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Height is at least 1, so a view that measures to zero still gets a non-empty layout.
        view.layout(0, 0, width, Math.max(view.getMeasuredHeight(), 1));
        Rec canvas = new Rec();
        view.draw(canvas);
        return canvas;
    }

    // Robolectric's legacy graphics give each char a width of 1 and break lines at '\n' only.
    @Test
    public void justifiedLinesFillTheWidth() {
        JustifiedTextView view = new JustifiedTextView(context);
        view.setText("abc\ndefg\nhijk");
        Rec canvas = layOutAndDraw(view, 100);
        // Text is drawn one char at a time, '\n' included, so the first two lines give nine
        // entries.
        assertEquals(List.of("a", "b", "c", "\n", "d", "e", "f", "g", "\n"), canvas.texts.subList(0, 9));
        // "abc\n" sits at 0 to 3 with no extra spacing, and "d" starts the next line at 0.
        assertEquals(List.of(0f, 1f, 2f, 3f, 0f), canvas.xs.subList(0, 5));
        // The second line is spread out: its closing '\n' ends exactly at the 100-pixel width.
        assertEquals(100f, canvas.xs.get(8) + StaticLayout.getDesiredWidth("\n", view.getPaint()), 0.01f);
        assertEquals("hijk", String.join("", canvas.texts.subList(9, 13)));
    }

    @Test
    public void outlineDrawsTheTextStrokedUnderneath() throws Exception {
        OutlineTextView view = new OutlineTextView(context, attrs(
                String.valueOf(R.attr.pj7), "4", String.valueOf(R.attr.gh2), "#ff0000"));
        view.setText("Hi");
        layOutAndDraw(view, 100);
        // The outline view keeps its stroke copy in a private field, read here through reflection.
        Field field = OutlineTextView.class.getDeclaredField("strokeView");
        field.setAccessible(true);
        TextView stroke = (TextView) field.get(view);
        assertEquals("Hi", stroke.getText().toString());
        assertEquals(Paint.Style.STROKE, stroke.getPaint().getStyle());
        assertEquals(4f, stroke.getPaint().getStrokeWidth(), 0f);
        assertEquals(Color.RED, stroke.getCurrentTextColor());
    }

    @Test
    public void textSizeKeepsBetweenItsBounds() {
        // Text size 60px with bounds 10px, 40px and 8px: 60 comes down to 40, and a size of 4 set
        // later goes up to 8, while getMargin returns the 10px value.
        AttributeSet set = attrs(String.valueOf(R.attr.gj5), "10px", String.valueOf(R.attr.gmj), "40px",
                String.valueOf(R.attr.dwu), "8px", String.valueOf(android.R.attr.textSize), "60px");
        AutoSizeTextView view = new AutoSizeTextView(context, set);
        view.setText("ab");
        layOutAndDraw(view, 200);
        assertEquals(40f, view.getTextSize(), 0f);

        assertEquals(10f, view.getMargin(), 0f);

        view = new AutoSizeTextView(context, set);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f);
        view.setText("ab");
        layOutAndDraw(view, 200);
        assertEquals(8f, view.getTextSize(), 0f);
    }

    @Test
    public void countdownWithNoTextWrapsToACircle() {
        CountdownView view = new CountdownView(context);
        // Both sides may grow to at most 500 pixels.
        int wrap = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        view.measure(wrap, wrap);
        assertTrue(view.getMeasuredHeight() > 0);
        assertEquals(view.getMeasuredHeight(), view.getMeasuredWidth());
    }

    @Test
    public void countdownTicksTheRemainingTimeAndCallsItsListener() {
        // Attributes set the fill colour, ring colour, ring width, idle text, text colour and text
        // size.
        CountdownView view = new CountdownView(context, attrs(
                String.valueOf(R.attr.d82), "#112233", String.valueOf(R.attr.ylc), "#445566",
                String.valueOf(R.attr.qa6), "7px", String.valueOf(R.attr.ozt), "go",
                String.valueOf(R.attr.eom), "#778899", String.valueOf(R.attr.ny8), "30px"));
        Rec canvas = layOutAndDraw(view, 100);
        assertEquals("go", canvas.texts.get(0));
        // #112233 parses with full alpha, hence 0xff112233.
        assertEquals(0xff112233, canvas.fill.getColor());
        assertEquals(0xff445566, canvas.ring.getColor());
        assertEquals(7f, canvas.ring.getStrokeWidth(), 0f);
        assertEquals(0xff778899, canvas.text.getColor());
        assertEquals(30f, canvas.text.getTextSize(), 0f);

        final List<String> calls = new ArrayList<>();
        view.setListener(new CountdownView.CountdownListener() {
            public void onStart() { calls.add("start"); }
            public void onFinish() { calls.add("finish"); }
        });
        // A 3000 ms countdown: after 2500 ms the label reads 0 and the ring is nearly full, but
        // finish has not been called; after another 600 ms, past 3000, the ring is a full 360
        // degrees and finish has followed start.
        view.startCountdown(3000);
        canvas = layOutAndDraw(view, 100);
        assertEquals("3", canvas.texts.get(0));
        assertEquals(144f, canvas.sweep, 0.01f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        canvas = layOutAndDraw(view, 100);
        assertEquals("0", canvas.texts.get(0));
        assertTrue(canvas.sweep > 300 && canvas.sweep < 360);
        assertFalse(calls.contains("finish"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(360f, layOutAndDraw(view, 100).sweep, 0f);
        assertEquals(List.of("start", "finish"), calls);
    }
}
