/*
 * Adds one picture to the vertical preview on the main thread. It rescales the held bitmap to the
 * fixed column width and replaces the holder's bitmap with the scaled copy. It then shows that
 * copy in an ImageView that is itemSize wide and WRAP_CONTENT tall, and appends the view to the
 * vertical container in posting order.
 */
package com.zenreria.zdzq.activty;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenreria.zdzq.R$id;

import kotlin.jvm.internal.Ref;

final class VerticalAddRunnable implements Runnable {
    final Ref.ObjectRef bitmapHolder;
    final VerticalSplicer splicer;
    final float itemSize;


    VerticalAddRunnable(Ref.ObjectRef holder, VerticalSplicer splicer, float size) {
        this.bitmapHolder = holder;
        this.splicer = splicer;
        this.itemSize = size;
    }

    public final void run() {
        ImageView itemView = new ImageView(splicer.activity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)itemSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(param);
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 按固定宽度等比缩放
        float scale = itemSize / (float)((Bitmap)bitmapHolder.element).getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        int width = ((Bitmap)bitmapHolder.element).getWidth();
        bitmapHolder.element =
                Bitmap.createBitmap((Bitmap)bitmapHolder.element, 0,0, width, ((Bitmap)bitmapHolder.element).getHeight(), matrix, true);
        itemView.setImageBitmap((Bitmap)bitmapHolder.element);
        LinearLayout container = (LinearLayout) splicer.activity.findViewCached(R$id.ll_splicing_v);
        container.addView(itemView);
    }
}
