/*
 * Tests the stitching screen, which receives a list of MediaItem pictures and a direction type
 * through its companion start helper. Before each test, TestFiles.storage() runs, all-files access
 * is granted and the cache folder becomes the place for test pictures. The tests check several
 * behaviours. Each picture appears in the strip for the checked direction, and an undecodable file
 * gets a placeholder. Switching direction builds the other strip once. The saved stitch has the
 * expected size in both directions and sits outside the app's private folders. Finally, they cover
 * saving with no decodable picture and opening with an empty list.
 */
package com.zenreria.zdzq.activty;

import static com.zenreria.zdzq.TestFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;

import org.junit.Before;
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
public class SplicingActivityTest {
    private File dir;

    @Before
    public void storage() {
        TestFiles.storage();
        // Granted up front, so that a tap on save goes straight on to writing the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    private static SplicingActivity open(int type, File... files) {
        ArrayList<MediaItem> pictures = new ArrayList<>();
        for (File file : files) {
            pictures.add(new MediaItem(file.getPath(), MediaItem.TYPE_IMAGE, 0));
        }
        // Robolectric only records the start Intent; the activity is built from it on the next
        // line.
        SplicingActivity.Companion.start(RuntimeEnvironment.getApplication(), type, pictures);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SplicingActivity.class, intent).setup().get();
    }

    /**
     * Saves, checks there is exactly one output file in shared storage, decodes it and deletes it.
     * Deleting lets a later save in the same test again expect exactly one file.
     */
    private static Bitmap save(SplicingActivity activity) throws Exception {
        activity.findViewById(R.id.topbar_right_btn).performClick();
        await(activity::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getContext().getSavePath()).listFiles();
        assertEquals(1, saved.length);
        // in the shared storage, outside the app's private folders
        App app = App.getContext();
        // The checked folders are the data directory, the parent of the external files folder and
        // the external cache. The trailing "/" keeps a sibling whose name merely starts with one
        // of these paths from matching.
        for (File own : new File[]{app.getDataDir(), app.getExternalFilesDir(null).getParentFile(), app.getExternalCacheDir()}) {
            assertFalse(saved[0].getCanonicalPath().startsWith(own.getCanonicalPath() + "/"));
        }
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        saved[0].delete();
        return result;
    }

    @Test
    public void stripsShowEachPictureAndSwitchingBuildsTheOtherOnce() throws Exception {
        File broken = new File(dir, "broken.png");
        java.nio.file.Files.write(broken.toPath(), new byte[]{1});
        // Type 1 is the horizontal strip in these tests. A 100×200 red picture is followed by a
        // one-byte file that cannot be decoded.
        SplicingActivity activity = open(1, TestFiles.picture(dir, "a.png", 100, 200, Color.RED), broken);
        LinearLayout horizontal = activity.findViewById(R.id.ll_splicing_h);
        await(() -> horizontal.getChildCount() == 2);
        // In the strip each picture is scaled to half the screen height.
        int height = com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenHeight(activity) / 2;
        Bitmap first = (Bitmap) ((android.graphics.drawable.BitmapDrawable) ((ImageView) horizontal.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(height, first.getHeight());
        Bitmap placeholder = ((android.graphics.drawable.BitmapDrawable) ((ImageView) horizontal.getChildAt(1)).getDrawable()).getBitmap();
        // The undecodable file is shown as a placeholder bitmap filled with 0xFF4E58F5.
        assertEquals(0xFF4E58F5, placeholder.getPixel(1, 1));

        activity.findViewById(R.id.rb_splicing_v).performClick();
        LinearLayout vertical = activity.findViewById(R.id.ll_splicing_v);
        await(() -> vertical.getChildCount() == 2);
        // Switching back and forth must not rebuild the vertical strip: it keeps 2 children.
        activity.findViewById(R.id.rb_splicing_h).performClick();
        activity.findViewById(R.id.rb_splicing_v).performClick();
        assertEquals(2, vertical.getChildCount());
        // The horizontal strip still holds the very same Bitmap object, so it was not rebuilt
        // either.
        assertEquals(first, ((android.graphics.drawable.BitmapDrawable) ((ImageView) horizontal.getChildAt(0)).getDrawable()).getBitmap());
    }

    @Test
    public void savingStitchesAlongTheCheckedDirection() throws Exception {
        // vertically the first picture's width, horizontally its height; the others scaled to it
        int[][] sizes = {{100, 333}, {250, 200}};
        for (int type = 0; type <= 1; type++) {
            Bitmap result = save(open(type, TestFiles.picture(dir, "a.png", 100, 200, Color.RED),
                    TestFiles.picture(dir, "b.png", 300, 400, Color.BLUE)));
            assertEquals(sizes[type][0], result.getWidth());
            assertEquals(sizes[type][1], result.getHeight());
        }
    }

    @Test
    public void noDecodablePictureFailsAndAnEmptyListCloses() throws Exception {
        File broken = new File(dir, "broken.png");
        java.nio.file.Files.write(broken.toPath(), new byte[]{1});
        // With only an undecodable picture, save shows the failure dialog and the screen stays
        // open.
        SplicingActivity activity = open(1, broken);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        await(() -> Views.dialogShows("图片错误，保存失败"));
        assertFalse(activity.isFinishing());
        // An empty picture list finishes the screen during setup.
        assertTrue(open(1).isFinishing());
    }
}
