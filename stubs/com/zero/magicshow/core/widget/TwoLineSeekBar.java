/*
 * Stand-in for the photo-filter library the app was built with (not served under these names):
 * written from this app's callers.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over min..max in steps, with a line from the default value to the current one. Dragging
 * calls back with the bar's value and its share of the range.
 */
public class TwoLineSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float defaultValue = 0;
    private float step = 1;
    private float value = 0;
    private a listener;

    public interface a {
        /** The value changed. */
        void a(float value, float percent);

        /** The value to show changed. */
        void b(float value, float percent);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to 0..100 at 0. */
    public void w() {
        x(0, 100, 0, 1);
    }

    public void x(float min, float max, float defaultValue, float step) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
        this.step = step;
        this.value = defaultValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnSeekChangeListener(a listener) {
        this.listener = listener;
    }

    private float percent(float v) {
        return (v - min) / (max - min);
    }

    private float padding() {
        return getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getWidth() - 2 * padding();
        float share = Math.max(0, Math.min(1, (event.getX() - padding()) / track));
        float newValue = min + Math.round(share * (max - min) / step) * step;
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) {
                listener.a(value, percent(value));
                listener.b(value, percent(value));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float track = getWidth() - 2 * padding();
        float y = getHeight() / 2f;
        paint.setStrokeWidth(4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(padding(), y, padding() + track, y, paint);
        paint.setColor(Color.parseColor("#4E58F5"));
        float from = padding() + percent(defaultValue) * track;
        float to = padding() + percent(value) * track;
        canvas.drawLine(from, y, to, y, paint);
        canvas.drawCircle(to, y, getHeight() / 4f, paint);
    }
}
