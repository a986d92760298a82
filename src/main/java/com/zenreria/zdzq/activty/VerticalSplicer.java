package com.zenreria.zdzq.activty;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.permission.ImageSaver;
import com.qmuiteam.qmui.g.e_2;

import f.d0.c.a;
import f.d0.d.k;
import f.d0.d.t;
import f.v;

import java.util.Iterator;

/**
 * Background loader for the vertical preview. Each picture's width is the value e_2.h returns for
 * the activity.
 */
final class VerticalSplicer extends k implements a {

    final SplicingActivity activity;



    VerticalSplicer(SplicingActivity activity) {
        super(0);
        this.activity = activity;
    }

    public Object invoke() {
        this.loadPictures();
        return v.a;
    }

    public final void loadPictures() {
        Iterator iterator;
        t bitmapHolder;
        float itemSize = (float) e_2.h(this.activity);
        iterator = SplicingActivity.getPictureList(activity).iterator();

        while(iterator.hasNext()) {
            MediaItem obj = (MediaItem)iterator.next();
            bitmapHolder = new t();
            bitmapHolder.a = ImageSaver.loadBitmap(obj.getPath());

            if (bitmapHolder.a == null ) {
                Resources res = this.activity.getResources();
                // The fallback icon keeps the strip child count in step with the picture list,
                // which the rebuild check relies on.
                bitmapHolder.a = BitmapFactory.decodeResource(res, R.mipmap.launcher_ic);
            }
            activity.runOnUiThread(new VerticalAddRunnable(bitmapHolder, this, itemSize));
        }
        activity.runOnUiThread(new VerticalDoneRunnable(this));
    }
}
