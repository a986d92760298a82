/*
 * Stand-in for the puzzle-layout library the app was built with (not served under these names):
 * layouts of areas, written from this app's callers.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Draws a layout's areas, each filled with its picture cropped to the area. */
public class PuzzleView extends View {
    private static final int EXPORT_SIZE = 1080;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private PuzzleLayout layout;
    private final List<Bitmap> pieces = new ArrayList<>();
    private boolean needDrawLine = true;
    private boolean needDrawOuterLine = true;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(4);
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        setClickable(touchEnable);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        pieces.addAll(bitmaps);
        invalidate();
    }

    /** The whole puzzle as a picture, at the view's size (or a square when not laid out). */
    public Bitmap createBitmap() {
        int width = getWidth() > 0 ? getWidth() : EXPORT_SIZE;
        int height = getHeight() > 0 ? getHeight() : EXPORT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawPuzzle(canvas, width, height);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPuzzle(canvas, getWidth(), getHeight());
    }

    private void drawPuzzle(Canvas canvas, float width, float height) {
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.j(); i++) {
            Path area = layout.area(i, width, height);
            Bitmap piece = i < pieces.size() ? pieces.get(i) : null;
            if (piece != null) {
                RectF bounds = new RectF();
                area.computeBounds(bounds, true);
                float scale = Math.max(bounds.width() / piece.getWidth(), bounds.height() / piece.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postTranslate(bounds.centerX() - piece.getWidth() * scale / 2,
                        bounds.centerY() - piece.getHeight() * scale / 2);
                canvas.save();
                canvas.clipPath(area);
                canvas.drawBitmap(piece, matrix, piecePaint);
                canvas.restore();
            }
            if (needDrawLine) {
                canvas.drawPath(area, linePaint);
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(0, 0, width, height, linePaint);
        }
    }
}
