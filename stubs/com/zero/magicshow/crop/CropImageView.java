/*
 * Stand-in for the photo-filter library the app was built with (not served under these names):
 * written from this app's callers.
 */
package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap (stretched to the view, which its caller sizes to the bitmap's ratio) with a
 * crop window: free, or at a fixed ratio (the largest centred window of that ratio). Dragging
 * moves the window; in free mode it moves the nearest corner.
 */
public class CropImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Rect window = new Rect();
    private boolean fixed;
    private int ratioX = 1;
    private int ratioY = 1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        resetWindow();
    }

    /** The fixed ratio, width to height. */
    public void x(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        resetWindow();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    private void resetWindow() {
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixed) {
            if (width * ratioY > height * ratioX) {
                width = height * ratioX / ratioY;
            } else {
                height = width * ratioY / ratioX;
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        window = new Rect(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        float scaleX = bitmap.getWidth() / (float) getWidth();
        float scaleY = bitmap.getHeight() / (float) getHeight();
        float x = event.getX() * scaleX;
        float y = event.getY() * scaleY;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = Math.round(x - lastX);
            int dy = Math.round(y - lastY);
            if (fixed) {
                dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
                dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
                window.offset(dx, dy);
            } else {
                moveNearestCorner(lastX, lastY, dx, dy);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void moveNearestCorner(float x, float y, int dx, int dy) {
        boolean left = Math.abs(x - window.left) < Math.abs(x - window.right);
        boolean top = Math.abs(y - window.top) < Math.abs(y - window.bottom);
        if (left) {
            window.left = Math.max(0, Math.min(window.right - 1, window.left + dx));
        } else {
            window.right = Math.min(bitmap.getWidth(), Math.max(window.left + 1, window.right + dx));
        }
        if (top) {
            window.top = Math.max(0, Math.min(window.bottom - 1, window.top + dy));
        } else {
            window.bottom = Math.min(bitmap.getHeight(), Math.max(window.top + 1, window.bottom + dy));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scaleX = getWidth() / (float) bitmap.getWidth();
        float scaleY = getHeight() / (float) bitmap.getHeight();
        canvas.drawRect(window.left * scaleX, window.top * scaleY, window.right * scaleX, window.bottom * scaleY, paint);
    }
}
