/*
 * Builds the vertical preview off the main thread. For each picture in the activity's list it
 * loads a bitmap, substitutes the launcher icon when loading yields null, and posts a
 * VerticalAddRunnable carrying it in its own holder. A VerticalDoneRunnable posted after the loop
 * hides the progress indicator. The done step comes after every add step because posts from this
 * thread run in order.
 */
package com.zenreria.zdzq.activty;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.permission.ImageSaver;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.Iterator;

/**
 * Background loader for the vertical preview. Each picture's width is the value QMUIDisplayHelper.getScreenWidth returns for
 * the activity.
 */
final class VerticalSplicer extends Lambda implements Function0 {

    final SplicingActivity activity;



    VerticalSplicer(SplicingActivity activity) {
        super(0);
        this.activity = activity;
    }

    public Object invoke() {
        this.loadPictures();
        return Unit.INSTANCE;
    }

    public final void loadPictures() {
        Iterator iterator;
        Ref.ObjectRef bitmapHolder;
        // Column width used for every picture, e.g. 1080 px on a screen 1080 px wide.
        float itemSize = (float) QMUIDisplayHelper.getScreenWidth(this.activity);
        iterator = SplicingActivity.getPictureList(activity).iterator();

        while(iterator.hasNext()) {
            MediaItem obj = (MediaItem)iterator.next();
            bitmapHolder = new Ref.ObjectRef();
            bitmapHolder.element = ImageSaver.loadBitmap(obj.getPath());

            if (bitmapHolder.element == null ) {
                Resources res = this.activity.getResources();
                bitmapHolder.element = BitmapFactory.decodeResource(res, R.mipmap.launcher_ic);
            }
            activity.runOnUiThread(new VerticalAddRunnable(bitmapHolder, this, itemSize));
        }
        activity.runOnUiThread(new VerticalDoneRunnable(this));
    }
}
