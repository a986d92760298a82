/*
 * Adds one picture to the horizontal preview on the main thread. It rescales the held bitmap to
 * the fixed row height and replaces the holder's bitmap with the scaled copy. It then shows that
 * copy in an ImageView that is WRAP_CONTENT wide and itemSize tall, and appends the view to the
 * horizontal container, so pictures appear in the order their runnables were posted.
 */
package com.zenreria.zdzq.activty;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenreria.zdzq.R$id;

import kotlin.jvm.internal.Ref;

final class HorizontalAddRunnable implements Runnable {
    final Ref.ObjectRef bitmapHolder;
    final HorizontalSplicer splicer;
    final float itemSize;


    HorizontalAddRunnable(Ref.ObjectRef holder, HorizontalSplicer splicer, float size) {
        this.bitmapHolder = holder;
        this.splicer = splicer;
        this.itemSize = size;
    }

    public final void run() {
        ImageView imageView = new ImageView(splicer.activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)itemSize);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 按固定高度等比缩放
        float scale = itemSize / (float)((Bitmap)bitmapHolder.element).getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        int width = ((Bitmap)bitmapHolder.element).getWidth();
        bitmapHolder.element = Bitmap.createBitmap((Bitmap)bitmapHolder.element, 0, 0, width, ((Bitmap)bitmapHolder.element).getHeight(), matrix, true);
        imageView.setImageBitmap((Bitmap)bitmapHolder.element);
        LinearLayout container = (LinearLayout)splicer.activity.findViewCached(R$id.ll_splicing_h);
        container.addView(imageView);
    }
}
