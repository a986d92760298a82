/*
 * Previews a list of pictures joined side by side or top to bottom, and saves the joined result.
 * initViews reads the mode and pictures from the intent, shows the matching layout and wires the
 * radio group to switch between layouts. Each layout that is not yet filled starts a background
 * splicer, which posts preview views back to the main thread. The save button requests storage
 * permission and, once granted, calls runPostAction. onPostInit posts saveSplicedImage, whose
 * SaveTask decodes the source files again, draws them onto one bitmap along the checked axis and
 * writes it out.
 */
package com.zenreria.zdzq.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.base.BaseActivity;
import com.zenreria.zdzq.permission.ImageSaver;
import com.zenreria.zdzq.permission.PermissionHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <br>DESCRIPTION：提供图片的横向和纵向拼接能力
 *                  将传入的图片按照横向或纵向拼接成一张，然后进行保存
 *                  层级相关解释
 *                  <p>H：水平的，即横向的
 *                  <p>V：垂直的，即纵向的
 */
public final class SplicingActivity extends AdActivity {

    public static final Launcher Companion = new Launcher(null);

    /**
     * Orientation code: 0 selects the vertical layout and 1 the horizontal one. It is replaced in
     * initViews by the intent's type extra, which defaults to 1.
     */
    private int mode = 1;
    /**
     * Set once in initViews, and a missing extra becomes an empty list that closes the screen.
     * getPictureList throws if it is read before then.
     */
    private ArrayList<MediaItem> pictureList;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splicing;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findViewCached(R$id.topbar))
            .addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back)
            .setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    finish();
                }
            });
        ((QMUITopBarLayout) findViewCached(R$id.topbar))
            .addRightImageButton(R.mipmap.ic_ps_save, R.id.topbar_right_btn)
            .setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Saving starts through runPostAction from the grant callback, not directly
                    // from the click.
                    PermissionHelper.requestPermission(baseActivity,
                        "存储权限，用于文件保存",
                            new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            runPostAction();
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            });
        this.mode = getIntent().getIntExtra("type", 1);
        ArrayList pictures = getIntent().getParcelableArrayListExtra("Picture");
        if (pictures == null) {
            pictures = new ArrayList();
        }
        this.pictureList = pictures;
        if (this.pictureList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pictureList");
            throw null;
        } else {
            if (this.pictureList.isEmpty()) {
                finish();
            } else {
                // Only 0 and 1 pick a layout. Any other value skips both the layout setup and the
                // initial radio check.
                switch (this.mode) {
                    case 0:
                        showVerticalLayout();
                        ((RadioGroup) findViewCached(R$id.rg_splicing)).check(R.id.rb_splicing_v);
                        break;
                    case 1:
                        showHorizontalLayout();
                        ((RadioGroup) findViewCached(R$id.rg_splicing)).check(R.id.rb_splicing_h);
                }

                ((RadioGroup) findViewCached(R$id.rg_splicing))
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // Attached only after the initial check(), so that call does not reach this
                    // listener and start a second load while the first is still adding views.
                    public final void onCheckedChanged(RadioGroup group, int checkId) {
                        switch (checkId) {
                            case R.id.rb_splicing_h:
                                showHorizontal(SplicingActivity.this);
                                break;
                            case R.id.rb_splicing_v:
                                showVertical(SplicingActivity.this);
                        }

                    }
                });
                showBanner((FrameLayout) findViewCached(R$id.ad_container), (FrameLayout) findViewCached(R$id.ad_container2));
            }
        }
    }

    @Override
    protected void onPostInit() {
        // After the base post-init step, queues saveFromTopBar on the top bar so the save begins
        // from the main thread's message queue. The heavy work then moves to a background thread.
        super.onPostInit();
        ((QMUITopBarLayout) findViewCached(R$id.topbar))
            .post(new Runnable() {
                public final void run() {
                    saveFromTopBar(SplicingActivity.this);
                }
            });
    }

    private void showHorizontalLayout() {
        ScrollView sv_splicing = findViewById(R.id.sv_splicing);
        sv_splicing.setVisibility(View.GONE);
        HorizontalScrollView hsv_splicing = findViewById(R.id.hsv_splicing);
        hsv_splicing.setVisibility(View.VISIBLE);
        sv_splicing.scrollTo(0, 0);
        hsv_splicing.scrollTo(0, 0);
        LinearLayout ll_splicing_h = findViewById(R.id.ll_splicing_h);
        // A container that already holds one view per picture is kept, so switching back and forth
        // reloads nothing. Any other count, including a partial load, is cleared and rebuilt.
        if(ll_splicing_h.getChildCount()==pictureList.size())
            return ;
        ll_splicing_h.removeAllViews();
        // HorizontalDoneRunnable dismisses this indicator once the splicer has posted every
        // picture. Kotlin's thread() then starts the splicer as a non-daemon thread, and priority
        // -1 leaves the default priority in place.
        showLoading("");
        // 显示拼接图片，横向
        ThreadsKt.thread(true, false, null, null, -1, new HorizontalSplicer(this));
    }

    /**
     * Looks up the id in a lazily created map and falls back to findViewById on a miss. A null
     * result is stored as null and is therefore looked up again on the next call.
     */
    public View findViewCached(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    private void showVerticalLayout() {
        ScrollView sv_splicing = findViewById(R.id.sv_splicing);
        sv_splicing.setVisibility(View.VISIBLE);
        HorizontalScrollView hsv_splicing = findViewById(R.id.hsv_splicing);
        hsv_splicing.setVisibility(View.GONE);
        sv_splicing.scrollTo(0, 0);
        hsv_splicing.scrollTo(0, 0);
        LinearLayout ll_splicing_v = findViewById(R.id.ll_splicing_v);
        // Same reuse rule as the horizontal layout: one child per picture means the vertical
        // preview is already built.
        if(ll_splicing_v.getChildCount()==pictureList.size())
            return ;
        ll_splicing_v.removeAllViews();
        // VerticalDoneRunnable dismisses this indicator after VerticalSplicer has posted every
        // picture.
        showLoading("");

        ThreadsKt.thread(true, false, null, null, -1, new VerticalSplicer(this));
    }

    /**
     * Static accessors like this one let the separate splicer and runnable classes reach the
     * activity's private state. This one throws if initViews has not set the list yet.
     */
    public static final ArrayList getPictureList(SplicingActivity activity) {
        ArrayList list = activity.pictureList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pictureList");
            throw null;
        }

        return list;
    }

    /**
     * Called from the done runnables and from SaveTask's main-thread callback.
     */
    public static final void dismissProgress(SplicingActivity activity) {
        activity.dismissLoading();
    }

    public static final void saveFromTopBar(SplicingActivity activity) {
        activity.saveSplicedImage();
    }

    // 保存拼接好的图片
    private void saveSplicedImage() {
        this.showLoading("正在保存...");
        // Decoding and drawing the full-size images run on a separate non-daemon thread, away from
        // the main thread.
        ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
    }

    // 显示提示信息
    public static final void showTip(SplicingActivity activity, View view, String s) {
        activity.showMessage(view, s);
    }

    // 显示横向拼接
    public static final void showHorizontal(SplicingActivity activity) {
        activity.showHorizontalLayout();
    }

    // 显示纵向拼接
    public static final void showVertical(SplicingActivity activity) {
        activity.showVerticalLayout();
    }

    // 权限获取后继续执行保存流程
    public static final void saveAfterPermission(SplicingActivity activity) {
        activity.runPostAction();
    }

    public static final BaseActivity getBaseActivity(SplicingActivity activity) {
        return activity.baseActivity;
    }

    /**
     * Joins the full-size source files, not the preview bitmaps, into one image and saves it.
     */
    private final class SaveTask extends Lambda implements Function0 {
        SaveTask() {
            super(0);
        }

        public Object invoke() {
            this.saveImage();
            return Unit.INSTANCE;
        }

        public final void saveImage() {
            try {
                ArrayList bitmaps = new ArrayList();
                Iterator iterator = SplicingActivity.getPictureList(SplicingActivity.this).iterator();
                // Running output size. In horizontal mode the first picture that decodes fixes the
                // height and the widths add up; in vertical mode the roles swap.
                int width = 0;
                int height = 0;

                Bitmap bitmap;
                while(iterator.hasNext()) {
                    MediaItem item = (MediaItem)iterator.next();
                    try {
                        bitmap = BitmapFactory.decodeFile(item.getPath());

                        // Orientation follows the horizontal radio button at save time, not the
                        // mode extra.
                        if (((RadioButton)findViewCached(R.id.rb_splicing_h)).isChecked()) {
                            // The first successful picture fixes the common height. For example,
                            // scaled results of 100x200 and 300x200 leave height 200 and width
                            // 400.
                            if (height == 0) {
                                height = bitmap.getHeight();
                            }

                            bitmap = ImageSaver.scaleToHeight(bitmap, height);

                            width += bitmap.getWidth();
                        } else {
                            if (width == 0) {
                                width = bitmap.getWidth();
                            }

                            bitmap = ImageSaver.scaleToWidth(bitmap, width);
                            height += bitmap.getHeight();
                        }

                        bitmaps.add(bitmap);
                    } catch (Exception e) {
                        // A picture whose decoding or scaling throws, including a null from
                        // decodeFile reaching getHeight, is logged and left out of both the size
                        // and the list.
                        e.printStackTrace();
                    }
                }

                // Zero in either dimension, as when every picture failed, skips drawing and shows
                // an error tip instead.
                if (width != 0 && height != 0) {
                    // ARGB_8888 takes 4 bytes per pixel, so a 4000x3000 result needs about 48 MB.
                    Bitmap spliced = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(spliced);
                    Iterator bitmapIterator = bitmaps.iterator();

                    // Offset along the splicing axis: each bitmap is drawn at the sum of the sizes
                    // before it. With widths 100 and 300, the second lands at x = 100.
                    float size = 0.0F;

                    while(bitmapIterator.hasNext()) {
                        bitmap = (Bitmap)bitmapIterator.next();
                        float step;
                        if (((RadioButton)findViewCached(R.id.rb_splicing_h)).isChecked()) {
                            canvas.drawBitmap(bitmap, size, 0.0F, null);
                            step = bitmap.getWidth();
                        } else {
                            canvas.drawBitmap(bitmap, 0.0F, size, null);
                            step = bitmap.getHeight();
                        }

                        size += step;
                    }

                    ImageSaver.saveBitmap(SplicingActivity.this, spliced, App.getContext().getSavePath());
                    // The half-second pause comes before the success toast. Its
                    // InterruptedException is rethrown unchanged by the outer catch.
                    Thread.sleep(500L);
                    SplicingActivity.this.runOnUiThread(new Runnable() {
                        public final void run() {
                            SplicingActivity.dismissProgress(SplicingActivity.this);
                            Toast toast = Toast.makeText(SplicingActivity.this, "保存成功~", Toast.LENGTH_SHORT);
                            toast.show();
                            SplicingActivity.this.finish();
                        }
                    });
                } else {
                    SplicingActivity.this.runOnUiThread(new Runnable() {
                        public final void run() {
                            showTip(SplicingActivity.this, (QMUITopBarLayout) findViewCached(R$id.topbar), "图片错误，保存失败");
                        }
                    });
                }
            } catch (Throwable throwable) {
                // Any throwable, checked or not, leaves the thread unchanged through rethrow.
                throw rethrow(throwable);
            }
        }

        // 不包装异常，原样抛出
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so a checked exception escapes without a throws
            // clause or a wrapper. The declared return type only lets callers write throw
            // rethrow(...).
            throw (T) thrown;
        }
    }

    /**
    * 页面启动器
    * */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * checkNotNullParameter throws on a null list, while a null context does nothing. The keys
         * Picture and type must match those read in initViews.
         */
        public final void start(Context context, int type, ArrayList<MediaItem> picture) {
            Intrinsics.checkNotNullParameter(picture, "picture");
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SplicingActivity.class, new Pair[]{TuplesKt.to("Picture", picture), TuplesKt.to("type", type)});
            }
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
