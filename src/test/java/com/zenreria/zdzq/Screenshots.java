/*
 * Test helper that draws a view into an ARGB_8888 bitmap and writes it as "<name>.png" in the
 * folder named by the screenshotDir system property, or target/screenshots by default.
 */
package com.zenreria.zdzq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Renders a view into a PNG under target/screenshots (needs NATIVE graphics). */
public final class Screenshots {
    private Screenshots() {
    }

    public static File save(View view, String name) throws IOException {
        // The view must already have a nonzero size, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshotDir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
