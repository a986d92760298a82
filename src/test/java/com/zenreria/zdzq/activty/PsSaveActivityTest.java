/*
 * Exercises the save screen, built from the Intent its companion createIntent helper makes for a
 * test picture in the cache folder. Saving shows a storage permission dialog. Once the permission
 * is granted and the activity is paused and resumed, the picture is copied byte for byte into
 * App's picture folder and the screen finishes with RESULT_OK. Cancelling the dialog leaves no
 * dialog showing and no file. Sharing twice copies once and hands out a content URI with a read
 * grant, and a StrictMode file-URI policy records any violation.
 */
package com.zenreria.zdzq.activty;

import static com.zenreria.zdzq.TestFiles.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.os.strictmode.Violation;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PsSaveActivityTest {
    private File picture;
    private ActivityController<PsSaveActivity> controller;
    private PsSaveActivity activity;

    @Before
    public void open() throws Exception {
        TestFiles.storage();
        picture = TestFiles.picture(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        Intent intent = PsSaveActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), picture.getPath());
        // The controller is kept so that a test can drive pause and resume after granting access.
        controller = Robolectric.buildActivity(PsSaveActivity.class, intent).setup();
        activity = controller.get();
    }

    private File[] saved() {
        // listFiles returns null while the folder does not exist, so that case counts as zero
        // saved files.
        File[] files = new File(App.getContext().getPictureDir()).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveAsksForStorageThenCopiesIntoThePictureFolder() throws Exception {
        activity.findViewById(R.id.qtv_save).performClick();
        await(() -> Views.dialogShows("存储权限：用于文件保存"));
        Views.tapInDialog("去授权");
        // The grant is made from outside the activity, as if the user had changed it in settings.
        // The pause/resume cycle that follows is what makes the screen continue the save.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        controller.pause().resume();
        await(activity::isFinishing);
        // Exactly one file, and it must be identical to the source picture.
        assertEquals(1, saved().length);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved()[0].toPath()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusingStorageLeavesNoProgressShowing() throws Exception {
        activity.findViewById(R.id.qtv_save).performClick();
        await(() -> Views.dialogShows("存储权限：用于文件保存"));
        Views.tapInDialog("取消");
        // Every dialog shown so far, progress included, must be closed after cancelling.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(0, saved().length);
    }

    @Test
    public void shareCopiesOnceThenSharesTheCopy() throws Exception {
        // the rule that ends an app on a device when it hands a file:// URI to another
        List<Violation> violations = new ArrayList<>();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure()
                .penaltyListener(Runnable::run, violations::add).build());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The second share must reuse the copy made by the first; the single-file check after the
        // loop proves it.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.qtv_share).performClick();
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The started Intent is a chooser, and the real SEND Intent travels inside it under
            // EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Reading through the content resolver proves the URI resolves to the saved copy's
            // bytes.
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(Files.readAllBytes(saved()[0].toPath()), in.readAllBytes());
            }
        }
        assertEquals(1, saved().length);
        assertEquals(new ArrayList<Violation>(), violations);
    }
}
