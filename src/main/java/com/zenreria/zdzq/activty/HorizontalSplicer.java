/*
 * Builds the horizontal preview off the main thread. For each picture in the activity's list it
 * loads a bitmap, substitutes the launcher icon when loading yields null, and posts a
 * HorizontalAddRunnable to the main thread. A HorizontalDoneRunnable posted last hides the
 * progress indicator. Posts from a worker thread through runOnUiThread run in the order they were
 * made, so the done step follows every add step.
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
 * Background loader for the horizontal preview. Each picture's height is set to half of the value
 * QMUIDisplayHelper.getScreenHeight returns for the activity.
 */
final class HorizontalSplicer extends Lambda implements Function0 {

    final SplicingActivity activity;



    HorizontalSplicer(SplicingActivity activity) {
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
        // Row height shared by every picture, e.g. a 2000 px screen height gives 1000 px.
        float itemSize = QMUIDisplayHelper.getScreenHeight(activity) / 2.0F;
        iterator = SplicingActivity.getPictureList(activity).iterator();

        while(iterator.hasNext()) {
            MediaItem obj = (MediaItem)iterator.next();
            // A fresh holder per picture, because each posted runnable later reads and replaces
            // its own bitmap on the main thread.
            bitmapHolder = new Ref.ObjectRef();
            bitmapHolder.element = ImageSaver.loadBitmap(obj.getPath());

            if (bitmapHolder.element == null ) {
                Resources res = activity.getResources();
                bitmapHolder.element = BitmapFactory.decodeResource(res, R.mipmap.launcher_ic);
            }
            activity.runOnUiThread(new HorizontalAddRunnable(bitmapHolder, this, itemSize));
        }

        activity.runOnUiThread(new HorizontalDoneRunnable(this));
    }
}
