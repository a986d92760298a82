/*
 * Opens the crop screen through its companion start helper. The test picks up the Intent
 * Robolectric records and builds the activity from it, so the path extra arrives as in the app. A
 * 400×300 solid green PNG is cropped under each ratio button and the size of the cropped bitmap is
 * checked. The tick button saves the crop into the cache directory, launches the save screen and
 * finishes. A launch with no path closes at once, and an undecodable file leads to an error
 * dialog.
 */
package com.zenreria.zdzq.activty;

import static com.zenreria.zdzq.TestFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RadioGroup;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;
import com.zero.magicshow.crop.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsCropActivityTest {

    private static PsCropActivity open(String path) throws Exception {
        // Under Robolectric, start only records the Intent on the application. The activity is
        // then created by hand from that Intent.
        PsCropActivity.Companion.start(RuntimeEnvironment.getApplication(), path);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PsCropActivity.class, intent).setup().get();
    }

    /**
     * Checks a ratio button and reads back the size of the crop-window bitmap as width, height.
     */
    private static int[] crop(PsCropActivity activity, int button) {
        ((RadioGroup) activity.findViewById(R.id.rg_crop)).check(button);
        Bitmap cropped = ((CropImageView) activity.findViewById(R.id.crop_image)).getCroppedImage();
        return new int[]{cropped.getWidth(), cropped.getHeight()};
    }

    @Test
    public void theTickCropsSavesAndOpensTheSaveScreen() throws Exception {
        File picture = TestFiles.picture(RuntimeEnvironment.getApplication().getCacheDir(), "in.png", 400, 300, 0xFF00FF00);
        PsCropActivity activity = open(picture.getPath());
        // The drawable loads later, so each test waits for it before touching the ratios.
        await(() -> ((CropImageView) activity.findViewById(R.id.crop_image)).getDrawable() != null);
        ((RadioGroup) activity.findViewById(R.id.rg_crop)).check(R.id.rb_crop2);
        activity.findViewById(R.id.top_bar_right_image).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        String saved = save.getStringExtra("Picture");
        assertEquals(App.getContext().getCacheDirectory(), new File(saved).getParent());
        Bitmap result = BitmapFactory.decodeFile(saved);
        // rb_crop2 gives a square, and the largest square in 400×300 is 300×300.
        assertEquals(300, result.getWidth());
        assertEquals(300, result.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRatioButtons() throws Exception {
        File picture = TestFiles.picture(RuntimeEnvironment.getApplication().getCacheDir(), "in.png", 400, 300, 0xFF00FF00);
        PsCropActivity activity = open(picture.getPath());
        await(() -> ((CropImageView) activity.findViewById(R.id.crop_image)).getDrawable() != null);
        // Each size is the largest frame of one ratio inside 400×300: 1:1 gives 300×300, 4:3 the
        // whole 400×300, 4:5 gives 240×300, 3:2 gives 400×266 (400 / 1.5 = 266.67, truncated) and
        // 2:1 gives 400×200. The last button, rb_crop1, gives the full picture.
        int[][] expected = {{300, 300}, {400, 300}, {240, 300}, {400, 266}, {400, 200}, {400, 300}};
        int[] buttons = {R.id.rb_crop2, R.id.rb_crop3, R.id.rb_crop4, R.id.rb_crop5, R.id.rb_crop6, R.id.rb_crop1};
        for (int i = 0; i < buttons.length; i++) {
            int[] size = crop(activity, buttons[i]);
            assertEquals(expected[i][0], size[0]);
            assertEquals(expected[i][1], size[1]);
        }
    }

    @Test
    public void noPathClosesAndAnUnreadablePictureShowsAnError() throws Exception {
        // Built without an Intent path, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PsCropActivity.class).setup().get().isFinishing());
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        // Three bytes that no image decoder accepts.
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        open(broken.getPath());
        // The test passes once the error dialog with this text is showing.
        await(() -> Views.dialogShows("图片错误"));
    }
}
