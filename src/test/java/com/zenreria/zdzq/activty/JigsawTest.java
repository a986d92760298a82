/*
 * Covers the two steps of making a picture puzzle: choosing a template and pictures, then saving
 * the assembled puzzle. The first test checks that the template screen refuses to go on without a
 * template, marks the chosen one, and starts the picture picker. On the picker's answer, it starts
 * the puzzle screen with the template's extras and finishes itself. The second test builds the
 * puzzle screen from the intent JigsawActivity.start produces and saves it, first without and then
 * with all-files access. Native graphics mode gives the bitmaps real pixels when they are drawn,
 * encoded and read back.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawTest {

    @Test
    public void aChosenTemplatePicksOnePicturePerPieceAndOpensThePuzzle() throws Exception {
        JigsawModelActivity activity = Robolectric.buildActivity(JigsawModelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // With no template chosen, the right icon only shows this dialog and starts nothing.
        assertTrue(Views.dialogShows("请先选择模板"));

        RecyclerView grid = activity.findViewById(R.id.recycler_jigsaw);
        assertEquals(14, grid.getAdapter().getItemCount());
        // The fourth of the 14 templates is chosen; its view exists because setup already laid out
        // the grid.
        grid.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen tile takes the blue background, while the others keep the grey one, checked
        // here on the first tile.
        assertEquals(0xFF4E58F5, ((ColorDrawable) grid.getChildAt(3).getBackground()).getColor());
        assertEquals(0xFF989898, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());

        activity.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File dir = activity.getCacheDir();
        // The answer holds two pictures as ClipData, one for each piece of this template.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(TestFiles.picture(dir, "a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(TestFiles.picture(dir, "b.png"))));
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer);

        Intent puzzle = shadowOf(activity).getNextStartedActivity();
        assertEquals(JigsawActivity.class.getName(), puzzle.getComponent().getClassName());
        // These are the extras the fourth template carries: kind 0, two pieces and style 1, with
        // both chosen pictures passed on.
        assertEquals(0, puzzle.getIntExtra("kind", -1));
        assertEquals(2, puzzle.getIntExtra("pieces", -1));
        assertEquals(1, puzzle.getIntExtra("style", -1));
        assertEquals(2, puzzle.<MediaItem>getParcelableArrayListExtra("Picture").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePuzzleIsSavedAsOnePicture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<MediaItem> pictures = new ArrayList<>();
        pictures.add(new MediaItem(TestFiles.picture(dir, "a.png", 40, 40, Color.RED).getPath(), MediaItem.TYPE_IMAGE, 0));
        pictures.add(new MediaItem(TestFiles.picture(dir, "b.png", 40, 40, Color.BLUE).getPath(), MediaItem.TYPE_IMAGE, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both pictures are 40 by 40, red first and blue second, so when the two pieces sit side
        // by side, each half of the result is one colour.
        JigsawActivity.start(main, 1, 2, 0, pictures);
        Intent intent = shadowOf(main).getNextStartedActivity();
        JigsawActivity activity = Robolectric.buildActivity(JigsawActivity.class, intent).setup().get();

        // refused storage access saves nothing and offers to grant it
        TestFiles.storage();
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(Views.dialogShows("存储权限，用于文件保存") && Views.dialogShows("去授权"));
        Views.tapInDialog("取消");
        // Cancelling leaves the save folder empty; the folder must exist here, because listFiles
        // on a missing folder gives null.
        assertEquals(0, new File(App.getContext().getSavePath()).listFiles().length);

        // With the access mode left at its default, granting this permission is what lets the same
        // tap save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = new File(App.getContext().getSavePath()).listFiles();
        assertEquals(1, saved.length);
        // The toast names the saved file's full path.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        int y = result.getHeight() / 2;
        // pictures side by side, red on the left and blue on the right (JPEG, so near those)
        assertTrue(Color.red(result.getPixel(result.getWidth() / 4, y)) > 240);
        assertTrue(Color.blue(result.getPixel(result.getWidth() * 3 / 4, y)) > 240);
        assertTrue(Color.red(result.getPixel(result.getWidth() * 3 / 4, y)) < 16);
    }
}
