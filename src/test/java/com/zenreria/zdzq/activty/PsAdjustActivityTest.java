/*
 * Drives the picture-adjustment screen under Robolectric with native graphics, so filters really
 * change pixels. Before each test a 40×30 bitmap filled with grey 100 is placed in the static
 * FileTransfer.thumbnail, and then the activity is built. The tests move the two-line seek bar
 * with a synthetic touch and check the value label and a rendered pixel. They follow the save
 * button to the screen it starts for a result, and they pin the static mapping from bar value to
 * filter parameter for each radio option.
 */
package com.zenreria.zdzq.activty;

import static com.zenreria.zdzq.TestFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.permission.FileTransfer;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsAdjustActivityTest {
    private PsAdjustActivity activity;

    @Before
    public void open() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(100, 100, 100));
        // The static is assigned before the activity is built, because the tests expect the screen
        // to show this grey picture from the start.
        FileTransfer.thumbnail = picture;
        activity = Robolectric.buildActivity(PsAdjustActivity.class).setup().get();
    }

    /**
     * Takes a share from 0 to 1 of the bar's travel and sends it to the bar as a move touch.
     */
    private void drag(float share) {
        TwoLineSeekBar bar = activity.findViewById(R.id.two_line_seek_bar);
        // The x coordinate runs from half the bar height up to the width minus half the height.
        // For a 500×50 bar, share 1 gives 25 + 1 × 450 = 475.
        float x = bar.getHeight() / 2f + share * (bar.getWidth() - bar.getHeight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 5, 0));
    }

    /**
     * Checks the radio option first so that applyAdjustment reads that option, then returns the
     * static mapping of x.
     */
    private float mapped(int option, float x) {
        ((RadioGroup) activity.findViewById(R.id.rg_adjust)).check(option);
        return PsAdjustActivity.applyAdjustment(activity, x);
    }

    @Test
    public void movingTheBarAdjustsThePictureAndSaveOpensTheSaveScreen() throws Exception {
        MagicImageView image = activity.findViewById(R.id.magic_image);
        // The image bitmap appears later, so the test polls until it exists before judging any
        // filter.
        await(() -> image.getBitmap() != null);
        ((RadioGroup) activity.findViewById(R.id.rg_adjust)).check(R.id.rb_adjust_contrast);
        // Contrast starts at -50, which maps to factor 1 (see the contrast case below), so
        // checking it leaves the picture unchanged.
        assertEquals("-50.0", ((TextView) activity.findViewById(R.id.tv_adjust)).getText().toString());
        ((RadioGroup) activity.findViewById(R.id.rg_adjust)).check(R.id.rb_adjust_brightness);
        drag(1f);
        assertEquals("100.0", ((TextView) activity.findViewById(R.id.tv_adjust)).getText().toString());
        // Full brightness, 100 on the bar, lifts each channel of the grey 100 picture to 228.
        assertEquals(Color.rgb(228, 228, 228), image.getBitmap().getPixel(5, 5));

        activity.findViewById(R.id.qib_save).performClick();
        // The save screen is started for a result. The test waits for that launch, then feeds
        // RESULT_OK back, and only after that does the adjust screen finish.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        File saved = new File(save.getStringExtra("Picture"));
        assertEquals(App.getContext().getCacheDirectory(), saved.getParent());
        assertTrue(saved.length() > 0);
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithNothingChangedCloses() {
        // When the bar has not moved, save finishes the screen at once and starts nothing.
        activity.findViewById(R.id.qib_save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void theBarValueMapsOntoEachAdjustment() {
        // Each pair pins one point of the mapping. Brightness 0 gives 0 and -100 gives -0.5.
        // Contrast -50 gives 1 and 100 gives 4. Exposure -100 gives -2. Hue passes 180 through.
        // Saturation 0 gives 1. Sharpening 100 gives 4.
        assertEquals(0f, mapped(R.id.rb_adjust_brightness, 0), 1e-6);
        assertEquals(-0.5f, mapped(R.id.rb_adjust_brightness, -100), 1e-6);
        assertEquals(1f, mapped(R.id.rb_adjust_contrast, -50), 1e-6);
        assertEquals(4f, mapped(R.id.rb_adjust_contrast, 100), 1e-6);
        assertEquals(-2f, mapped(R.id.rb_adjust_exposure, -100), 1e-6);
        assertEquals(180f, mapped(R.id.rb_adjust_hue, 180), 1e-6);
        assertEquals(1f, mapped(R.id.rb_adjust_saturation, 0), 1e-6);
        assertEquals(4f, mapped(R.id.rb_adjust_sharpening, 100), 1e-6);
        // the value is kept per option and comes back on the bar
        ((RadioGroup) activity.findViewById(R.id.rg_adjust)).check(R.id.rb_adjust_hue);
        // The hue of 180 applied above comes back on the label when hue is checked again.
        assertEquals("180.0", ((TextView) activity.findViewById(R.id.tv_adjust)).getText().toString());
        assertNotEquals(0f, PsAdjustActivity.getHue(activity));
        assertFalse(activity.isFinishing());
    }
}
