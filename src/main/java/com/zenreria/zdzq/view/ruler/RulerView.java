/*
 * Draws ticks from the top edge downward, one per tickSpacing(), with full-length marks and
 * numbers every perLabel ticks and the unit name in the middle.
 */
package com.zenreria.zdzq.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ruler in true size along the left edge: unit type 0 draws centimetres (millimetre ticks),
 * 1 inches (sixteenth ticks), spaced from the display's vertical dpi.
 */
public class RulerView extends View {
    private static final float MM_PER_INCH = 25.4f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int unitType;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        invalidate();
    }

    /** Pixels between two ticks of the current unit. */
    float tickSpacing() {
        float ydpi = getResources().getDisplayMetrics().ydpi;
        // For example, at 254 ydpi a millimetre tick is 254/25.4 = 10 px apart and a
        // sixteenth-inch tick is 15.875 px apart.
        return unitType == 0 ? ydpi / MM_PER_INCH : ydpi / 16f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = tickSpacing();
        int perLabel = unitType == 0 ? 10 : 16;
        // Full-length ticks are a twelfth of the view's width, and the text is half that size.
        float unitWidth = getWidth() / 12f;
        paint.setTextSize(unitWidth / 2);
        paint.setStrokeWidth(2);
        for (int i = 0; i * spacing <= getHeight(); i++) {
            float y = i * spacing;
            // Labelled ticks are full length, halfway ticks 70% and the rest 40%; for centimetres
            // that means every 10 mm and every 5 mm.
            float length = i % perLabel == 0 ? unitWidth : i % (perLabel / 2) == 0 ? unitWidth * 0.7f : unitWidth * 0.4f;
            canvas.drawLine(0, y, length, y, paint);
            if (i % perLabel == 0) {
                // i / perLabel is the whole count of centimetres or inches at this tick.
                canvas.drawText(String.valueOf(i / perLabel), length + 8, y + paint.getTextSize() / 2, paint);
            }
        }
        canvas.drawText(unitType == 0 ? "cm" : "inch", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
