/*
 * Lets the user tune brightness, contrast, exposure, hue, saturation and sharpening of a shared
 * thumbnail and then save the result. A radio group picks the option, and its listener records the
 * mode, prepares the single seek bar and restores that option's last raw value. Seek updates go
 * through computeAdjustedValue, which stores the raw value and converts it into the filter's range
 * before it is handed to the MagicImageView with the current mode. Saving runs on a worker thread,
 * writes the bitmap into the cache directory and opens PsSaveActivity, and an OK result from that
 * page closes this screen too.
 */
package com.zenreria.zdzq.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zenreria.zdzq.App;
import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.permission.FileTransfer;
import com.zenreria.zdzq.permission.ImageSaver;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.base.BaseActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.zero.magicshow.b.b.c.b;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

/**
 * 功能:调整颜色
 */

public final class PsAdjustActivity extends AdActivity{
    /**
     * Raw slider values, one per option, kept so that switching options restores the slider;
     * contrast starts at -50, the same value the contrast branch passes to the seek bar and the
     * value the save button treats as unchanged.
     */
    private float contrastValue = -50f;
    private float exposureValue = 0f;
    private float saturationValue = 0f;
    private float sharpenValue = 0f;
    private float brightnessValue = 0f;
    private float hueValue = 0f;
    /**
     * Mode sent with every seek update; the radio listener keeps it in step with the checked
     * button that computeAdjustedValue reads.
     */
    private b adjustMode = b.BRIGHTNESS;
    private ActivityResultLauncher<Intent> resultLauncher;
    private void initListeners() {
        // Registered here because androidx requires result launchers to be registered before the
        // activity reaches STARTED; an OK result from the save page closes this screen as well.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult it) {
                if(it.getResultCode() == Activity.RESULT_OK){
                    PsAdjustActivity.this.finish();
                }
            }
        });
        ((RadioGroup)findCachedView(R.id.rg_adjust)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group ,int checkId) {
                float num;
                TextView adjustView = (TextView)findCachedView(R.id.tv_adjust);
                // Each branch sets the mode, calls the seek bar's w and x with that option's
                // bounds and restores the stored raw value, so switching back shows the earlier
                // setting. Hue passes 0 and 360 where the rest pass -100 and 100, and contrast
                // passes -50 where the rest pass 0.
                switch (checkId) {
                    case R.id.rb_adjust_brightness:
                        adjustMode = b.BRIGHTNESS;
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).x(-100, 100,0, 1);
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).setValue(brightnessValue);
                        num = brightnessValue;
                        break;
                    case R.id.rb_adjust_contrast:
                        adjustMode = b.CONTRAST;
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).x(-100, 100,-50, 1);
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).setValue(contrastValue);
                        num  = contrastValue;
                        break;
                    case R.id.rb_adjust_exposure:
                        adjustMode = b.EXPOSURE;
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).w();                       ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).x(-100, 100,0, 1);
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).setValue(exposureValue);
                        num  = exposureValue;
                        break;
                    case R.id.rb_adjust_hue:
                        adjustMode = b.HUE;
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).x(0, 360,0, 1);
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).setValue(hueValue);
                        num = hueValue;
                        break;
                    case R.id.rb_adjust_saturation:
                        adjustMode = b.SATURATION;
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).x(-100, 100, 0, 1);
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).setValue(saturationValue);
                        num = saturationValue;
                        break;
                    case R.id.rb_adjust_sharpening:
                        adjustMode = b.SHARPEN;
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).x(-100, 100, 0, 1);
                        ((TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar)).setValue(sharpenValue);
                        num = sharpenValue;
                        break;
                    default:
                        // An unknown id leaves the mode, seek bar and label untouched.
                        return;
                }
                adjustView.setText(String.valueOf(num));
            }
        });
        ((RadioGroup)findCachedView(R.id.rg_adjust)).check(R.id.rb_adjust_brightness);
        TwoLineSeekBar twoLineSeekBar = (TwoLineSeekBar)findCachedView(R.id.two_line_seek_bar);
        twoLineSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.a() {
            // Converts the raw value for the checked option and applies it with the current mode;
            // applyAdjustment also records the raw value, so the save check and option switching
            // see it.
            @Override
            public void a(float percent, float valuePercent) {
                ((MagicImageView)findCachedView(R.id.magic_image)).h(applyAdjustment(PsAdjustActivity.this,percent), adjustMode);
            }

            // Only updates the label with the raw value; nothing is stored or applied here.
            @Override
            public void b(float percent, float valuePercent) {
                TextView adjustView = (TextView)findCachedView(R.id.tv_adjust);
                adjustView.setText( String.valueOf(percent) );
            }
        });
    }

    // Stores the seek bar value for the checked option and converts it to the filter's range
    private float computeAdjustedValue(float x) {
        // Reads the checked button rather than adjustMode; both match once the radio listener has
        // run. Example: brightness 20 becomes round(120 / 2) = 60 percent, so scaleToRange gives
        // 1.0 * 60 / 100 - 0.5 = 0.1.
        RadioGroup rgAdjust = (RadioGroup)findCachedView(R.id.rg_adjust);
        switch (rgAdjust.getCheckedRadioButtonId()) {
            case R.id.rb_adjust_brightness:
                this.brightnessValue = x;
                return scaleToRange(MathKt.roundToInt((x + 100) / 2), -0.5F, 0.5F);
            case R.id.rb_adjust_contrast:
                this.contrastValue = x;
                // The starting value -50 gives round(50 / 2) = 25 percent, so contrast starts at 4
                // * 25 / 100 = 1.0.
                return scaleToRange(MathKt.roundToInt((x + 100) / 2), 0F, 4f);
            case R.id.rb_adjust_exposure:
                this.exposureValue = x;
                return scaleToRange(MathKt.roundToInt((x + 100) / 2), -2F, 2F);
            case R.id.rb_adjust_hue:
                this.hueValue = x;
                // Hue maps 0..360 to a whole percent and back, so it moves in steps of 3.6
                // degrees: 10 becomes round(2.78) = 3, giving 10.8.
                return scaleToRange(MathKt.roundToInt(100 * x / 360F), 0F, 360F);
            case R.id.rb_adjust_saturation:
                this.saturationValue = x;
                return scaleToRange(MathKt.roundToInt((x + 100) / 2), 0F, 2F);
            case R.id.rb_adjust_sharpening:
                this.sharpenValue = x;
                return scaleToRange(MathKt.roundToInt((x + 100) / 2), -4F, 4F);
        }
        // With no button checked, nothing is stored and 0 is returned.
        return 0F;
    }

    // Maps a percentage (0..100) onto the range [min, max]
    private float scaleToRange(int percent, float min, float max) {
        // The product is a float, so the division keeps fractions: percent 25 over -2..2 gives 4 *
        // 25 / 100 - 2 = -1.0.
        return (max - min) * percent / 100 + min;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_ps_adjust;
    }

    @Override
    protected void initViews() {
        ((TextView)findCachedView(R.id.tv_title)).setText("调整");
        ((QMUIAlphaImageButton)findCachedView(R.id.qib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PsAdjustActivity.this.finish();
            }
        });
        ((QMUIAlphaImageButton)findCachedView(R.id.qib_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                 // nothing was changed from the defaults, so there is nothing to save
                 if (contrastValue == -50f &&
                     exposureValue == 0f &&
                     saturationValue == 0f &&
                     sharpenValue == 0f &&
                     brightnessValue == 0f &&
                     hueValue == 0f) {
                    finish();
                } else {
                    PsAdjustActivity.this.startSave();
                }
            }
        });
        ((MagicImageView)findCachedView(R.id.magic_image)).setZOrderOnTop(false);
        ((FrameLayout)findCachedView(R.id.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // fit the image view into fl_picture while keeping the bitmap's aspect ratio
                MagicImageView magicImage = (MagicImageView)findCachedView(R.id.magic_image);
                ViewGroup.LayoutParams lp = magicImage.getLayoutParams();

                // Reads the shared static thumbnail, which must be set before this screen is
                // shown; this runs inside post so the frame's width and height are read after
                // layout. Example: a 1000x800 frame (ratio 1.25) and a 2000x1000 image (ratio 2)
                // take the first branch, giving 1000x500, while a 600x1200 image (ratio 0.5) takes
                // the second, giving 400x800.
                float imageRatio = (float)FileTransfer.thumbnail.getWidth() / (float)FileTransfer.thumbnail.getHeight();
                FrameLayout flPicture= (FrameLayout)findCachedView(R.id.fl_picture);
                int picWidth = flPicture.getWidth();

                int picHeight = flPicture.getHeight();
                float frameRatio = (float)picWidth / (float) picHeight;
                if (imageRatio > frameRatio) {
                    lp.width = flPicture.getWidth();
                    lp.height = (int) (flPicture.getWidth() / imageRatio);

                } else {
                    lp.width = (int) (flPicture.getHeight() * imageRatio);
                    lp.height = flPicture.getHeight();
                }

                magicImage.setLayoutParams(lp);
                ((MagicImageView)findCachedView(R.id.magic_image)).setImageBitmap(FileTransfer.thumbnail);
                ((MagicImageView)findCachedView(R.id.magic_image)).setFilter(b.IMAGE_ADJUST);
            }
        });
        showBanner((FrameLayout)findCachedView(R.id.bannerView),(ViewGroup)findViewById(R.id.bannerView2));
        initListeners();
    }
    @Override
    protected void onSave() {
        super.onSave();
        findCachedView(R.id.topBar).post(new Runnable() {
            @Override
            public final void run() {
                showLoading("");
                // saves the filtered bitmap on a worker thread, then opens the save page on the UI thread
                class SaveTask extends Lambda<Unit> implements Function0<Unit> {
                    public final void save() {
                        // Calls i on the image view and waits one second before reading its
                        // bitmap; the bitmap is saved into the app cache directory and the
                        // returned path is passed on to the save page.
                        try {
                            ((MagicImageView)findCachedView(R.id.magic_image)).i();
                            Thread.sleep(1000L);
                            Bitmap bitmap = ((MagicImageView)findCachedView(R.id.magic_image)).getBitmap();
                            final String picture = ImageSaver.saveBitmap(PsAdjustActivity.getActivityContext(PsAdjustActivity.this) , bitmap ,App.getContext().getCacheDirectory());
                            // Dismissing the dialog and launching the next page have to run on the
                            // UI thread; resultLauncher is null only if initListeners never ran.
                            PsAdjustActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    dismissLoading();
                                    if (resultLauncher != null) {
                                        resultLauncher.launch(PsSaveActivity.Companion.createIntent(PsAdjustActivity.getBaseActivity(PsAdjustActivity.this), picture));
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            // An InterruptedException from the sleep is rethrown as is, ending the
                            // worker thread.
                            throw rethrowUnchecked(e);
                        }
                    }
                    /**
                     * Kotlin's Lambda constructor takes the function arity, 0 for this block with
                     * no arguments.
                     */
                    SaveTask() {
                        super(0);
                    }

                    @Override
                    public Unit invoke() {
                        save();

                        return Unit.INSTANCE;
                    }
                }

                // Starts a non-daemon thread at once with no name or class loader, keeping the
                // one-second sleep and the file write off the UI thread.
                ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
            }
        });
    }

    // Lets a checked exception escape unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is; T is
        // inferred at the call site, which lets a checked exception pass without a throws clause,
        // and the caller's throw never runs.
        throw (T) thrown;
    }

    /**
     * Static bridges that give the anonymous listeners and the save task access to members;
     * applyAdjustment both stores the raw value and returns the converted one.
     */
    public static final float applyAdjustment(PsAdjustActivity activity, float percent) {
        return activity.computeAdjustedValue(percent);
    }
    public static final BaseActivity getBaseActivity(PsAdjustActivity activity) {
        return activity.mActivity;
    }
    public static final Context getActivityContext(PsAdjustActivity activity) {
        return activity.mContext;
    }
    public static final ActivityResultLauncher getResultLauncher(PsAdjustActivity activity) {
        return activity.resultLauncher;
    }
    /**
     * Each of these getters returns the raw slider value last recorded, not the filter value.
     */
    public static final float getBrightness(PsAdjustActivity activity) {
        return activity.brightnessValue;
    }

    public static final float getContrast(PsAdjustActivity activity) {
        return activity.contrastValue;
    }

    public static final float getExposure(PsAdjustActivity activity) {
        return activity.exposureValue;
    }

    public static final float getHue(PsAdjustActivity activity) {
        return activity.hueValue;
    }

    public static final float getSaturation(PsAdjustActivity activity) {
        return activity.saturationValue;
    }

    public static final float getSharpen(PsAdjustActivity activity) {
        return activity.sharpenValue;
    }

    public static final b getAdjustMode(PsAdjustActivity activity) {
        return activity.adjustMode;
    }

    public static final void hideLoadingDialog(PsAdjustActivity activity) {
        activity.dismissLoading();
    }

    /**
     * Changes only the mode sent with later seek updates; the radio selection and the seek bar
     * stay as they are.
     */
    public static final void setAdjustMode(PsAdjustActivity activity, b mode) {
        activity.adjustMode = mode;
    }

    public static final void showLoadingDialog(PsAdjustActivity activity, String message) {
        activity.showLoading(message);
    }

    /**
     * Calls startSave directly, skipping the unchanged-values check that the save button makes.
     */
    public static final void saveAdjustedPicture(PsAdjustActivity activity) {
        activity.startSave();
    }
    /**
     * View cache keyed by layout id, created on first use.
     */
    private HashMap viewCache;
    public View findCachedView(int id) {
        if(this.viewCache == null){
            this.viewCache = new HashMap();
        }
        View  view = (View)this.viewCache.get(id);
        // A missing view is stored as null, so a later call looks it up again instead of reusing
        // the miss.
        if(view  == null){
            view = this.findViewById(id);
            this.viewCache.put(id,view);
        }
        return view;
    }
}
