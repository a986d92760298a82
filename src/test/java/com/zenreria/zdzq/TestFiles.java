package com.zenreria.zdzq;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Pictures written for tests. */
public final class TestFiles {
    private TestFiles() {
    }

    /**
     * Writes a solid-colour PNG of the given size into dir, creating dir first. A file of the same
     * name is overwritten.
     */
    public static File picture(File dir, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The result is not checked because mkdirs returns false when dir already exists; a real
        // failure surfaces as the stream below throwing.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Gives the device its shared storage, as a real device has, with the public folders and the
     * app's Android/data folder in its root, and all-files access left to the permission as on a
     * device where the user has not chosen yet.
     */
    public static void storage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // MODE_DEFAULT makes the op follow the MANAGE_EXTERNAL_STORAGE permission, so tests grant
        // or withhold all-files access through permissions alone.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Roots external storage where the public folders resolve, so files written to
        // DIRECTORY_PICTURES or DIRECTORY_MOVIES land under the root the app scans.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The app's external files folder lives under its own files dir, taking the place of
        // Android/data.
        ShadowEnvironment.addExternalDir(new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage").getPath());
    }

    public static File picture(File dir, String name) throws IOException {
        return picture(dir, name, 40, 30, Color.RED);
    }

    /** Runs the main looper until done, for work that other threads hand back to it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 rounds of 25 ms, about 5 s. The sleep lets other threads post their
        // work, and the idle then runs it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
