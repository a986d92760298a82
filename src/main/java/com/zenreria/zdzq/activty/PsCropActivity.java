/*
 * Lets the user crop a picture and then hands the result to the save screen. On start, initViews
 * checks the "Picture" extra and either stops there or wires up the top bar, the aspect-ratio
 * radio group and the banner. It then asks the base class to load the bitmap, and on success
 * showPreview sizes the crop view to fit it. Pressing confirm crops the image on a worker thread
 * and writes it to the app cache directory. Back on the UI thread, it starts PsSaveActivity with
 * that file path and closes this screen. All view lookups go through findCachedView, which keeps
 * found views in viewCache.
 */
package com.zenreria.zdzq.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.R;
import com.zenreria.zdzq.permission.ImageSaver;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.crop.CropImageView;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PsCropActivity extends PsBaseActivity {
    /**
     * Shared launcher, so callers write PsCropActivity.Companion.start(context, path) without
     * creating an instance.
     */
    public static final CropLauncher Companion = new CropLauncher();
    private HashMap viewCache;

    public static final class CropLauncher {
        private CropLauncher() {
        }

        /**
         * Does nothing when context is null; otherwise it starts this activity with the path
         * stored under the "Picture" key.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsCropActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.pvkrnf.yopmr.yzzri.R.layout.activity_ps_crop;
    }

    @Override
    protected void initViews() {
        // When the base-class check returns true, setup stops here, so no buttons, listeners,
        // bitmap load or banner are attached.
        if (checkPictureExtra()) {
            return;
        }
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("裁剪");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftImageButton(com.pvkrnf.yopmr.yzzri.R.mipmap.ic_ps_cancel, com.pvkrnf.yopmr.yzzri.R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PsCropActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addRightImageButton(com.pvkrnf.yopmr.yzzri.R.mipmap.ic_ps_sure, com.pvkrnf.yopmr.yzzri.R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PsCropActivity.this.saveCroppedImage();
                    }
                });
        // The base class reports back through one of two callbacks: the bitmap goes to
        // showPreview, and a failure shows the "图片错误" message anchored on the top bar.
        loadBitmap(
                new Function1<Bitmap, Unit>() {
                    @Override
                    public Unit invoke(Bitmap obj) {
                        onReady(obj);
                        return Unit.INSTANCE;
                    }

                    public final void onReady(Bitmap it) {
                        PsCropActivity.this.showPreview(it);
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        onError();
                        return Unit.INSTANCE;
                    }

                    public final void onError() {
                        PsCropActivity.this.showMessage((QMUITopBarLayout) PsCropActivity.this.findCachedView(R.id.topBar), "图片错误");
                    }
                }
        );
        ((RadioGroup) findCachedView(R.id.rg_crop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // rb_crop1 turns the fixed aspect ratio off; every other option turns it on and
                // passes a pair to x, namely 10,10 for rb_crop2, 4,3, 4,5, 3,2 and 2,1 in order.
                // Any other id leaves the crop view unchanged.
                switch (checkedId) {
                    case com.pvkrnf.yopmr.yzzri.R.id.rb_crop1:
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(false);
                        break;
                    case com.pvkrnf.yopmr.yzzri.R.id.rb_crop2:
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).x(10, 10);
                        break;
                    case com.pvkrnf.yopmr.yzzri.R.id.rb_crop3:
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).x(4, 3);
                        break;
                    case com.pvkrnf.yopmr.yzzri.R.id.rb_crop4:
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).x(4, 5);
                        break;
                    case com.pvkrnf.yopmr.yzzri.R.id.rb_crop5:
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).x(3, 2);
                        break;
                    case com.pvkrnf.yopmr.yzzri.R.id.rb_crop6:
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).x(2, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        showBanner((FrameLayout) findCachedView(R.id.bannerView), (FrameLayout) findCachedView(R.id.bannerView2));
    }

    private final void saveCroppedImage() {
        // The loading indicator is shown before the worker starts and is dismissed only inside the
        // UI-thread runnable once saving is done.
        showLoading("");
        // Crop and store the image off the UI thread, then open the save screen
        ThreadsKt.thread(true, false, null, null, -1,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        cropAndSave();
                        return Unit.INSTANCE;
                    }

                    public final void cropAndSave() {
                        // The crop is read from the view on the worker thread, and the file is
                        // then written to the app cache directory given by App.
                        Bitmap picture = ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).getCroppedImage();
                        final String savedPath = ImageSaver.saveBitmap(PsCropActivity.this.context, picture, App.getContext().getCacheDirectory());
                        // Dismissing the indicator and starting the next screen are done on the UI
                        // thread. The saved path travels as the "Picture" extra, and finish closes
                        // this screen, so backing out of the save screen does not return to the
                        // cropper.
                        PsCropActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                PsCropActivity.this.dismissLoading();
                                PsSaveActivity.Companion.start(PsCropActivity.this.baseActivity, savedPath);
                                PsCropActivity.this.finish();
                            }
                        });
                    }
                });
    }

    private final void showPreview(Bitmap bitmap) {
        ((FrameLayout) findCachedView(R.id.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // Fit the crop view into the container while keeping the bitmap's aspect ratio
                ViewGroup.LayoutParams layoutParams = ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).getLayoutParams();
                float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                FrameLayout frameLayout = (FrameLayout) PsCropActivity.this.findCachedView(R.id.fl_picture);
                float containerRatio = ((float) frameLayout.getWidth()) / frameLayout.getHeight();
                // A picture wider than the container fills its width, and a narrower one fills its
                // height. For example, a 2000x1000 bitmap (ratio 2.0) in a 1000x1500 container
                // (ratio about 0.67) gets 1000x500. A 1000x2000 bitmap (ratio 0.5) in a 1000x1000
                // container gets 500x1000.
                if (ratio > containerRatio) {
                    layoutParams.width = frameLayout.getWidth();
                    layoutParams.height = (int) (frameLayout.getWidth() / ratio);
                } else {
                    layoutParams.width = (int) (frameLayout.getHeight() * ratio);
                    layoutParams.height = frameLayout.getHeight();
                }
                ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setLayoutParams(layoutParams);
                ((CropImageView) PsCropActivity.this.findCachedView(R.id.crop_image)).setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Creates the map on first use and fills it lazily. A view that was found is returned from the
     * map afterwards. A null result is stored too, but since get then returns null again, that id
     * is looked up afresh on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }
}
