/*
 * Draws a pale plate, a centre ring one sixth of the plate's radius, and a bubble of that same
 * size offset by bubbleOffset. setTilt stores the two angles and asks for a redraw.
 */
package com.zenreria.zdzq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round level: the bubble moves from the centre with the two tilt angles (radians).
 */
public class GradienterView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double tiltX;
    private double tiltY;

    public GradienterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 更新气泡位置：x 左右倾斜，y 前后倾斜
    public void setTilt(double x, double y) {
        tiltX = x;
        tiltY = y;
        invalidate();
    }

    /** Bubble centre offset from the middle, in pixels, for a plate of the given radius. */
    float[] bubbleOffset(float radius) {
        double limit = Math.PI / 2;
        // Each angle is clamped to ±π/2 and mapped linearly onto ±radius. For example, a tilt of
        // π/4 on a 90 px radius gives 45 px, and any tilt past π/2 stays at the edge.
        float dx = (float) (Math.max(-limit, Math.min(limit, tiltX)) / limit * radius);
        float dy = (float) (Math.max(-limit, Math.min(limit, tiltY)) / limit * radius);
        return new float[]{dx, dy};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#C8E6C9"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#2E7D32"));
        canvas.drawCircle(cx, cy, radius / 6, paint);
        float bubble = radius / 6;
        // Subtracting the bubble's radius from the plate's means that at full tilt the bubble
        // touches the rim rather than crossing it.
        float[] offset = bubbleOffset(radius - bubble);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#43A047"));
        canvas.drawCircle(cx + offset[0], cy + offset[1], bubble, paint);
    }
}
