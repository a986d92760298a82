/*
 * Base for picture editing screens: it reads the picture path from the "Picture" intent extra,
 * loads it into a Bitmap with Glide while a loading dialog shows, and can register a launcher that
 * closes the screen when the launched page returns RESULT_OK. checkPictureExtra must run before
 * loadBitmap, which reads picturePath.
 */
package com.zenreria.zdzq.activty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenreria.zdzq.ad.AdActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 功能:图片编辑基类
 */

public abstract  class PsBaseActivity extends AdActivity{
    protected String picturePath;
    /**
     * Null until registerSaveLauncher runs, which must happen before the activity is started.
     */
    protected ActivityResultLauncher<Intent> saveLauncher;
    protected final ActivityResultLauncher<Intent> getSaveLauncher() {
        return this.saveLauncher;
    }

    // Reads the picture path from the intent; closes the page when there is none
    protected final boolean checkPictureExtra() {
        // A missing extra becomes empty, so both cases finish the page; a true result tells the
        // caller to stop setting up.
        picturePath = getIntent().getStringExtra("Picture");
        if (picturePath == null) {
            picturePath = "";
        }
        if (picturePath.length() == 0) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog is dismissed before either callback runs; success receives the loaded bitmap, and
     * fail is told nothing about the error.
     */
    protected final void loadBitmap(final Function1<? super Bitmap, Unit> success, final Function0<Unit> fail) {
        showLoading("");
        RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap().load(picturePath);
        builder.into(new CustomTarget<Bitmap>() {

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition){
                dismissLoading();
                success.invoke(resource);
            }
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                dismissLoading();
                fail.invoke();
            }
        });
    }
    public static void hideLoading(PsBaseActivity activity) {
        activity.dismissLoading();
    }
    protected final void registerSaveLauncher() {
        ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult it) {
                if (it.getResultCode() == Activity.RESULT_OK) {
                    PsBaseActivity.this.finish();
                }

            }
        });
        this.saveLauncher = launcher;
    }

}
