/*
 * Stand-in for the image preview library the app was built with (not served under these
 * names): shows the listed images in a full-screen dialog, one after another to scroll through.
 */
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public final class a {
    private static final a INSTANCE = new a();
    private Context context;
    private List<String> paths;
    private boolean closeOnClick;
    private Dialog dialog;

    private a() {
    }

    public static a l() {
        return INSTANCE;
    }

    public a F(Context context) {
        this.context = context;
        return this;
    }

    public a G(List<String> paths) {
        this.paths = paths;
        return this;
    }

    /** Whether a tap on an image closes the preview. */
    public a H(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    /** Whether a download button shows; this stand-in has none. */
    public a I(boolean showDownload) {
        return this;
    }

    public void J() {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout strip = new LinearLayout(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        for (String path : paths) {
            ImageView image = new ImageView(context);
            image.setBackgroundColor(Color.BLACK);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            if (closeOnClick) {
                image.setOnClickListener(v -> dialog.dismiss());
            }
            strip.addView(image, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(strip);
        dialog.setContentView(scroll);
        dialog.show();
    }
}
