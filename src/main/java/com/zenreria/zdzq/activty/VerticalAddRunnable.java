package com.zenreria.zdzq.activty;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenreria.zdzq.R$id;

import f.d0.d.t;

/**
 * Runs on the UI thread and adds one preview image of fixed width to the vertical strip.
 */
final class VerticalAddRunnable implements Runnable {
    final t bitmapHolder;
    final VerticalSplicer splicer;
    final float itemSize;


    VerticalAddRunnable(t holder, VerticalSplicer splicer, float size) {
        this.bitmapHolder = holder;
        this.splicer = splicer;
        this.itemSize = size;
    }

    public final void run() {
        ImageView itemView = new ImageView(splicer.activity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)itemSize, -2);
        itemView.setLayoutParams(param);
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 按固定宽度等比缩放
        float scale = itemSize / (float)((Bitmap)bitmapHolder.a).getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        int width = ((Bitmap)bitmapHolder.a).getWidth();
        bitmapHolder.a =
                Bitmap.createBitmap((Bitmap)bitmapHolder.a, 0,0, width, ((Bitmap)bitmapHolder.a).getHeight(), matrix, true);
        itemView.setImageBitmap((Bitmap)bitmapHolder.a);
        LinearLayout container = (LinearLayout) splicer.activity.findViewCached(R$id.ll_splicing_v);
        container.addView(itemView);
    }
}
