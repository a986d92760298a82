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
 * Background loader for the horizontal preview. Each picture's height is set to half of the value
 * e_2.g returns for the activity.
 */
final class HorizontalSplicer extends k implements a {

    final SplicingActivity activity;



    HorizontalSplicer(SplicingActivity activity) {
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
        float itemSize = (float) e_2.g(activity) / (float)2.0F;
        iterator = SplicingActivity.getPictureList(activity).iterator();

        while(iterator.hasNext()) {
            MediaItem obj = (MediaItem)iterator.next();
            bitmapHolder = new t();
            // Decoding happens off the UI thread, and only view creation is posted. This keeps the
            // per-picture order because runOnUiThread queues the runnables in sequence.
            bitmapHolder.a = ImageSaver.loadBitmap(obj.getPath());

            if (bitmapHolder.a == null ) {
                Resources res = activity.getResources();
                // An unreadable picture shows the launcher icon instead, so the child count still
                // equals the picture count.
                bitmapHolder.a = BitmapFactory.decodeResource(res, R.mipmap.launcher_ic);
            }
            activity.runOnUiThread(new HorizontalAddRunnable(bitmapHolder, this, itemSize));
        }

        activity.runOnUiThread(new HorizontalDoneRunnable(this));
    }
}
