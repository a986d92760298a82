/*
 * Shows the puzzle screen. start() puts a layout choice (kind, pieces, style) and the picked media
 * items into the Intent. initViews() reads them back, gives the PuzzleView its layout and decodes
 * each picked path into a bitmap for the pieces. The save button waits for storage access, then
 * renders the PuzzleView to a bitmap, writes it under the app's save folder and toasts the file
 * path.
 */
package com.zenreria.zdzq.activty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.pvkrnf.yopmr.yzzri.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.g_2;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.permission.ImageSaver;
import com.zenreria.zdzq.permission.PermissionHelper;

import java.util.ArrayList;

/**
 * The puzzle: the chosen layout filled with the picked pictures, saved as one picture.
 */
public class JigsawActivity extends AdActivity {
    private PuzzleView puzzleView;

    /**
     * These extra keys must match the ones read in initViews. The pictures travel as Parcelables
     * under "Picture".
     */
    public static void start(Context context, int kind, int pieces, int style, ArrayList<MediaItem> pictures) {
        Intent intent = new Intent(context, JigsawActivity.class);
        intent.putExtra("kind", kind);
        intent.putExtra("pieces", pieces);
        intent.putExtra("style", style);
        intent.putParcelableArrayListExtra("Picture", pictures);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigsaw;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("拼图");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener(this::save);
        Intent intent = getIntent();
        puzzleView = findViewById(R.id.puzzle_view);
        // The defaults 1, 2 and 0 apply when the screen opens without start()'s extras.
        puzzleView.setPuzzleLayout(g_2.b(intent.getIntExtra("kind", 1), intent.getIntExtra("pieces", 2),
                intent.getIntExtra("style", 0)));
        ArrayList<MediaItem> pictures = intent.getParcelableArrayListExtra("Picture");
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if (pictures != null) {
            for (MediaItem picture : pictures) {
                // A file that fails to decode adds null, so the list still has one entry per
                // picked item, in pick order.
                bitmaps.add(ImageSaver.loadBitmap(picture.getPath()));
            }
        }
        puzzleView.addPieces(bitmaps);
    }

    private void save(View view) {
        // The save runs only from the permission callback. That happens at once if access is
        // already granted, or on a later resume once the user grants it.
        PermissionHelper.requestPermission(this, "存储权限，用于文件保存", () -> {
            String path = ImageSaver.saveBitmap(this, puzzleView.createBitmap(), App.getContext().getSavePath());
            App.getContext().showMessage("已保存到 " + path);
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }
}
