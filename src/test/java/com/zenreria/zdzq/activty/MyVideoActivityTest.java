/*
 * Tests the local media grid that MyVideoActivity shows for the PicturePath type in its intent,
 * where 1 lists pictures and 0 lists videos. Each test first sets up shared storage with all-files
 * access left to the permission, then either grants a storage permission or leaves it out. The
 * grid is measured and laid out by hand every time it is read, because its row views exist only
 * after layout. Pausing and then resuming makes the screen list its files again. Tapping a picture
 * opens a preview dialog, while tapping a video starts SimplePlayer with the file's path.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;
import com.zenreria.zdzq.adapter.MyVideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyVideoActivityTest {

    @Before
    public void storage() {
        // Runs before each test, so the storage setup is in place before any file is written or
        // any screen is opened.
        TestFiles.storage();
    }

    private static ActivityController<MyVideoActivity> open(int type) {
        // The type goes in as the int extra PicturePath, the same extra the main screen's entries
        // set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class).putExtra("PicturePath", type);
        return Robolectric.buildActivity(MyVideoActivity.class, intent).setup();
    }

    private static RecyclerView grid(MyVideoActivity activity) {
        RecyclerView grid = activity.findViewById(R$id.recycler_my_videos);
        // Exact 480 by 800 specs give the list a size, and layout then binds the visible rows so
        // that getChildAt finds them; the grid is laid out again after each change so that new
        // rows are bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private static String movie() throws Exception {
        // Writes 2048 zero bytes as clip.mp4 in the public Movies folder, creating the folder
        // first, and returns the file's path.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        return video.getPath();
    }

    @Test
    public void picturesShowInTheGridAndOpenInThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        TestFiles.picture(pictures, "one.png");
        ActivityController<MyVideoActivity> controller = open(1);
        MyVideoActivity activity = controller.get();
        RecyclerView grid = grid(activity);
        assertEquals(1, grid.getAdapter().getItemCount());
        // A picture row keeps the play mark hidden.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(androidx.media.R.id.icon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R$id.layout_empty).getVisibility());

        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A picture opens in a dialog on this screen rather than in a new activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a picture added meanwhile shows when the screen comes back
        TestFiles.picture(new File(pictures, "album"), "two.png");
        controller.pause().resume();
        assertEquals(2, grid(activity).getAdapter().getItemCount());

        // a row that showed a picture, bound again to a video, shows the play mark
        ((MyVideoAdapter) grid.getAdapter()).setList(Collections.singletonList(new MediaItem(movie(), MediaItem.TYPE_VIDEO, 0)));
        assertEquals(View.VISIBLE, grid(activity).getChildAt(0).findViewById(androidx.media.R.id.icon).getVisibility());
    }

    @Test
    public void videosShowWithThePlayMarkAndOpenInThePlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(movie());
        MyVideoActivity activity = open(0).get();
        RecyclerView grid = grid(activity);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(androidx.media.R.id.icon).getVisibility());

        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A video tap starts an activity instead of opening a dialog, passing the file path as the
        // path extra.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("path"));
        SimplePlayer screen = Robolectric.buildActivity(SimplePlayer.class, player).setup().get();
        // The player's VideoView is found by type in its window and must hold the same path.
        VideoView playing = (VideoView) Views.find(screen.getWindow().getDecorView(), view -> view instanceof VideoView);
        assertEquals(video.getPath(), shadowOf(playing).getVideoPath());
    }

    @Test
    public void noItemsShowTheEmptyViews() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyVideoActivity activity = open(0).get();
        // With the permission granted and no media written, the list is empty and both empty views
        // show.
        assertEquals(View.VISIBLE, activity.findViewById(R$id.layout_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R$id.empty_picker_media).getVisibility());
    }

    @Test
    public void withoutStorageAccessItOffersToGrantIt() throws Exception {
        // No permission is granted in this test, so the picture on disk must stay out of the grid.
        TestFiles.picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "one.png");
        ActivityController<MyVideoActivity> controller = open(1);
        MyVideoActivity activity = controller.get();
        View empty = activity.findViewById(R$id.empty_picker_media);
        // The message ends with the screen's title, so it names the kind of media being listed.
        assertTrue(Views.hasText(empty, "未授予访问存储权限，无法访问本地" + activity.getTitle() + "！"));
        assertEquals(0, grid(activity).getAdapter().getItemCount());

        Views.find(empty, view -> view instanceof android.widget.Button).performClick();
        assertTrue(Views.dialogShows("存储权限：用于获取图片，视频资源"));
        Views.tapInDialog("去授权");
        // Choosing to grant leads to the all-files access settings page.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Once this permission is granted, pause and resume list the picture already on disk;
        // all-files access alone is enough here, since WRITE_EXTERNAL_STORAGE is never granted in
        // this test.
        controller.pause().resume();
        assertEquals(1, grid(activity).getAdapter().getItemCount());
    }
}
