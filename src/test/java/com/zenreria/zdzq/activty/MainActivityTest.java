/*
 * Checks the tool list on the main screen. The manifest's launcher opens it with sixteen entries;
 * the first twelve start their screens directly, and the last four go through the content picker
 * first. pick taps an entry, answers the picker and returns the screen started from that answer,
 * so started intents are taken off the queue in the order the entries are tapped. Native graphics
 * mode lets the screen be drawn for its saved image.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;

import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.Screenshots;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.permission.FileTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Starts the launcher the manifest names, as the device would, and saves its screen. */
    @Test
    public void launcherOpensFromTheManifestAndShowsEveryTool() throws Exception {
        // The launch intent is resolved from the manifest's launcher entry, so this is null if no
        // activity is declared as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        // The class named in the manifest is loaded and started with that same intent; the cast
        // holds only if that class is MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        LinearLayout entries = activity.findViewById(com.pvkrnf.yopmr.yzzri.R.id.entries);
        assertEquals(16, entries.getChildCount());
        Screenshots.save(activity.getWindow().getDecorView(), "MainActivity");
    }

    @Test
    public void eachEntryStartsItsScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        LinearLayout entries = activity.findViewById(com.pvkrnf.yopmr.yzzri.R.id.entries);
        Class<?>[] screens = {CalculatorActivity.class, CompassActivity.class, GradienterActivity.class,
                RulerActivity.class, ShouDianTongActivity.class, GetBatteryInfo.class, GetCpuActivity.class,
                SzActivity.class, MyVideoActivity.class, MyVideoActivity.class, JigsawModelActivity.class,
                WaitingConnectionActivity.class};
        // Each tap queues one started intent, which getNextStartedActivity takes off before the
        // next tap.
        for (int i = 0; i < screens.length; i++) {
            entries.getChildAt(i).performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Entries 8 and 9 open the same screen and differ only in PicturePath: 0 for the first
            // and 1 for the second.
            if (i == 8 || i == 9) {
                assertEquals(i - 8, started.getIntExtra("PicturePath", -1));
            }
        }

        File dir = activity.getCacheDir();
        File first = TestFiles.picture(dir, "a.png");
        File second = TestFiles.picture(dir, "b.png", 20, 20, Color.BLUE);

        // Entry 12 takes a single picture and passes its file path to the crop screen as Picture.
        Intent crop = pick(activity, 12, first);
        assertEquals(PsCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(first.getPath(), crop.getStringExtra("Picture"));

        // The field is cleared first so that the width read below can come only from this pick; 40
        // is the first picture's width.
        FileTransfer.thumbnail = null;
        Intent adjust = pick(activity, 13, first);
        assertEquals(PsAdjustActivity.class.getName(), adjust.getComponent().getClassName());
        assertEquals(40, FileTransfer.thumbnail.getWidth());

        for (int entry = 14; entry <= 15; entry++) {
            Intent splice = pick(activity, entry, first, second);
            assertEquals(SplicingActivity.class.getName(), splice.getComponent().getClassName());
            // Entry 14 gives type 1 and entry 15 gives type 0; both keep the picked order, so the
            // second file is at index 1.
            assertEquals(entry == 14 ? 1 : 0, splice.getIntExtra("type", -1));
            ArrayList<MediaItem> pictures = splice.getParcelableArrayListExtra("Picture");
            assertEquals(second.getPath(), pictures.get(1).getPath());
        }
    }

    // taps the entry, answers the picker with the files, returns the screen then started
    private static Intent pick(MainActivity activity, int entry, File... files) {
        ShadowActivity shadow = shadowOf(activity);
        LinearLayout entries = activity.findViewById(com.pvkrnf.yopmr.yzzri.R.id.entries);
        entries.getChildAt(entry).performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent data = new Intent();
        // One file goes back as the intent's data URI; two or more go as ClipData with the first
        // file as its first item.
        if (files.length == 1) {
            data.setData(Uri.fromFile(files[0]));
        } else {
            android.content.ClipData clip = android.content.ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new android.content.ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        // receiveResult delivers the answer to the request that started the picker, and the screen
        // opened from it is then the next started activity.
        shadow.receiveResult(picker, Activity.RESULT_OK, data);
        return shadow.getNextStartedActivity();
    }
}
