/*
 * Draws text with a black outline by keeping a hidden TextView copy built from the same
 * attributes. Measure, layout and layout params are forwarded to the copy so its text box matches
 * this one. On each draw, the copy is drawn with a stroked paint beneath this view's normal text.
 */
package com.zalvavia.meizuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    /**
     * Never attached to a parent. It exists only to be measured, laid out and drawn into this
     * view's canvas.
     */
    private TextView backGroundText = null;

    public StrokeTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Sharing the attribute set gives the copy the same text size, padding and font as this
        // view.
        backGroundText = new TextView(context, attributeSet, defStyle);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Called before super so the copy is already in sync when this view's own layout pass
        // begins.
        backGroundText.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The copy must be measured before it can be laid out and drawn with matching line breaks.
        backGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        backGroundText.layout(l, t, r, b);
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The copy is drawn first so this view's text paints on top. init runs on every draw so the
     * copy follows the current text and gravity.
     */
    protected void onDraw(Canvas canvas) {
        init();
        backGroundText.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * The copy's paint grows by a one-pixel stroke around each glyph, so its black text sticks out
     * past this view's glyphs as an outline. Gravity and text are copied again each time, so later
     * setText calls on this view show up in the outline.
     */
    public void init() {
        TextPaint tp = backGroundText.getPaint();
        tp.setStrokeWidth(1);//描边宽度
        tp.setStyle(Paint.Style.FILL_AND_STROKE);//描边种类
        backGroundText.setTextColor(Color.BLACK);//字体颜色
        backGroundText.setGravity(getGravity());
        backGroundText.setText(getText());
    }
}
