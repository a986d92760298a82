/*
 * Shows a finished picture and lets the user save it to the device picture folder or share it. The
 * file path arrives as the "Picture" extra and is loaded into iv_picture with Glide. Both buttons
 * first check whether savePath is set. If it is not, saveWithPermission copies the file on a
 * worker thread after storage permission is granted, and savedView records which button started
 * the copy, so the save button then shows a toast and finishes while the share button shares. Once
 * savePath is set, save finishes with RESULT_OK straight away and share shares the stored copy
 * without copying again.
 */
package com.zenreria.zdzq.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenreria.pickmedialib.FileCopier;
import com.zenreria.pickmedialib.FileNameFactory;
import com.zenreria.pickmedialib.MediaPicker;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.R;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.permission.MediaNotifier;
import com.zenreria.zdzq.permission.PermissionHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PsSaveActivity extends AdActivity {
    public static final SaveLauncher Companion = new SaveLauncher();
    /**
     * Taken from the intent in initViews and never null afterwards, because a missing extra
     * becomes an empty string.
     */
    protected String picturePath;
    /**
     * Stays null until storage permission is granted. It is assigned before the copy runs, and
     * from then on neither button copies again.
     */
    private String savePath;
    /**
     * Holds the button that started the pending save, so the completion code knows whether to
     * finish or share. It is cleared once that code has run.
     */
    private View savedView;
    private HashMap viewCache;

    public static final class SaveLauncher {
        private SaveLauncher() {
        }

        public final void start(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsSaveActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }

        /**
         * Builds the same intent and "Picture" extra as start without launching it, for callers
         * that start the activity themselves.
         */
        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsSaveActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.pvkrnf.yopmr.yzzri.R.layout.activity_ps_save;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("保存");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsSaveActivity.this.finish();
            }
        });
        String stringExtra = getIntent().getStringExtra("Picture");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.picturePath = stringExtra;
        Glide.with(context).load(this.picturePath).into((ImageView) findCachedView(R.id.iv_picture));
        ((QMUIAlphaTextView) findCachedView(R.id.qtv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsSaveActivity.this.savedView = view;
                // On the first press the picture is copied. Once a saved path exists, the press
                // only reports RESULT_OK to a caller that asked for a result, then closes the
                // screen.
                if (PsSaveActivity.this.savePath == null || PsSaveActivity.this.savePath.length() == 0) {
                    PsSaveActivity.this.saveWithPermission();
                } else {
                    PsSaveActivity.this.setResult(RESULT_OK);
                    PsSaveActivity.this.finish();
                }
            }
        });
        ((QMUIAlphaTextView) findCachedView(R.id.qtv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsSaveActivity.this.savedView = view;
                // Until a copy exists, sharing also goes through saveWithPermission. The
                // completion code sees savedView is not qtv_save and shares the new file.
                if (PsSaveActivity.this.savePath == null || PsSaveActivity.this.savePath.length() == 0) {
                    PsSaveActivity.this.saveWithPermission();
                } else {
                    MediaNotifier.share(PsSaveActivity.this.context, PsSaveActivity.this.savePath);
                }
            }
        });
        showBanner((FrameLayout) findCachedView(R.id.bannerView), (FrameLayout) findCachedView(R.id.bannerView2));
    }

    /**
     * Progress appears once storage access is granted, so a refused request leaves none showing.
     */
    private final void saveWithPermission() {
        // Copy the picture into the picture folder off the UI thread once storage access is granted
        ThreadsKt.thread(true, false, null, null, -1,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        save();
                        return Unit.INSTANCE;
                    }

                    public final void save() {
                        // Requests MANAGE_EXTERNAL_STORAGE with a rationale text and goes on only
                        // through onGranted. No refusal handler is passed here.
                        PermissionHelper.requestPermission(PsSaveActivity.this.baseActivity, "存储权限：用于文件保存", new PermissionHelper.PermissionCallback() {
                            @Override
                            public final void onGranted() {
                                PsSaveActivity.this.runOnUiThread(() -> PsSaveActivity.this.showLoading(""));
                                // The destination is the app picture directory plus a fresh name
                                // from FileNameFactory. The file is then copied and announced to
                                // the media scanner so gallery apps can list it.
                                PsSaveActivity.this.savePath = App.getContext().getPictureDir() + "/" + FileNameFactory.createFileName();
                                FileCopier.copyFile(PsSaveActivity.this.getPicturePath(), PsSaveActivity.this.savePath);
                                MediaPicker.scanMedia(PsSaveActivity.this.context, PsSaveActivity.this.savePath);
                                PsSaveActivity.this.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public final void run() {
                                                PsSaveActivity.this.dismissLoading();
                                                // Compares with a null-safe equals against the
                                                // cached save button. A match means the press came
                                                // from save, so it toasts, sets RESULT_OK and
                                                // finishes. Anything else means share.
                                                if (Intrinsics.areEqual(PsSaveActivity.this.savedView, PsSaveActivity.this.findCachedView(R.id.qtv_save))) {
                                                    Toast toast = Toast
                                                            .makeText(PsSaveActivity.this, "保存成功", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    PsSaveActivity.this.setResult(RESULT_OK);
                                                    PsSaveActivity.this.finish();
                                                } else {
                                                    MediaNotifier.share(PsSaveActivity.this.context, PsSaveActivity.this.savePath);
                                                }
                                                // Reset so that a later press sets its own button
                                                // before the next completion reads it.
                                                PsSaveActivity.this.savedView = null;
                                            }
                                        }
                                );
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    }
                });
    }

    /**
     * Same lazy map-backed lookup as the other screens. A missing view is stored as null and
     * looked up again on the next call.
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

    protected final String getPicturePath() {
        return this.picturePath;
    }
}
