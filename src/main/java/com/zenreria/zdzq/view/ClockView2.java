/*
 * Draws white, centred HH:mm:ss text sized from the view's width. The string is built once per
 * refresh() call and reused by every draw.
 */
package com.zenreria.zdzq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A digital clock: shows the time of its last refresh().
 */
public class ClockView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private String time;

    public ClockView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Formatting in the constructor ensures time is set before the first onDraw.
        refresh();
    }

    public void refresh() {
        time = format.format(new Date());
        invalidate();
    }

    public String gettime() {
        return time;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text size is a fifth of the width, so a view 500 px wide draws 100 px text.
        paint.setTextSize(getWidth() / 5f);
        // Halving the height minus ascent and descent puts the text's vertical middle at the
        // view's centre.
        canvas.drawText(time, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
