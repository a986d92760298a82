/*
 * Builds the home screen by adding one button per tool to the entries LinearLayout at runtime.
 * Most buttons start another screen directly. The last four open the media picker through an
 * ActivityResultLauncher and record in pickFor which tool asked. When the picker returns, onPicked
 * routes the picked items to the matching screen.
 */
package com.zenreria.zdzq.activty;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;

import com.pvkrnf.yopmr.yzzri.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.pickmedialib.PickerMediaContract;
import com.zenreria.pickmedialib.PickerMediaParameter;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.permission.FileTransfer;
import com.zenreria.zdzq.permission.ImageSaver;

import java.util.ArrayList;

/**
 * The start: one entry per tool.
 */
public class MainActivity extends AdActivity {
    /**
     * Holds the target of the pending pick: 0 for PsCropActivity, 1 for PsAdjustActivity, 2 and 3
     * for SplicingActivity. pick() sets it just before launching the picker.
     */
    private int pickFor;
    private ActivityResultLauncher<PickerMediaParameter> pickLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findViewById(R.id.topBar)).setTitle(getString(R.string.app_name));
        // This runs from onCreate through BaseActivity, before the activity starts, as
        // registration requires. The result is acted on only when the picker reports that
        // something was picked.
        pickLauncher = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicked()) {
                onPicked(result.getResultData());
            }
        });
        addEntry("计算器", () -> open(CalculatorActivity.class));
        addEntry("指南针", () -> open(CompassActivity.class));
        addEntry("水平仪", () -> open(GradienterActivity.class));
        addEntry("直尺", () -> open(RulerActivity.class));
        addEntry("手电筒", () -> open(ShouDianTongActivity.class));
        addEntry("电池信息", () -> open(GetBatteryInfo.class));
        addEntry("CPU信息", () -> open(GetCpuActivity.class));
        addEntry("电子时钟", () -> open(SzActivity.class));
        addEntry("我的视频", () -> MyVideoActivity.companion.launch(this, 0));
        addEntry("我的图片", () -> MyVideoActivity.companion.launch(this, 1));
        addEntry("拼图", () -> open(JigsawModelActivity.class));
        addEntry("接收文件", () -> open(WaitingConnectionActivity.class));
        // pick(target, min, max): targets 0 and 1 take exactly one picture, while targets 2 and 3
        // take two to nine.
        addEntry("裁剪", () -> pick(0, 1, 1));
        addEntry("调整", () -> pick(1, 1, 1));
        addEntry("横向拼接", () -> pick(2, 2, 9));
        addEntry("纵向拼接", () -> pick(3, 2, 9));
    }

    private void addEntry(String name, Runnable action) {
        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(v -> action.run());
        ((LinearLayout) findViewById(R.id.entries)).addView(button);
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    private void pick(int target, int min, int max) {
        pickFor = target;
        PickerMediaParameter parameter = new PickerMediaParameter();
        parameter.setMinCount(min);
        parameter.setMaxCount(max);
        pickLauncher.launch(parameter);
    }

    private void onPicked(ArrayList<MediaItem> pictures) {
        // Targets 0 and 1 use only the first item's path; the splice targets get the whole list.
        String path = pictures.get(0).getPath();
        switch (pickFor) {
            case 0:
                PsCropActivity.Companion.start(this, path);
                break;
            case 1:
                // The adjust screen gets its bitmap through the static FileTransfer.thumbnail, not
                // the Intent, so it must be set before open().
                FileTransfer.thumbnail = ImageSaver.loadBitmap(path);
                open(PsAdjustActivity.class);
                break;
            default:
                // Target 2 passes 1 as the int argument and target 3 passes 0.
                SplicingActivity.Companion.start(this, pickFor == 2 ? 1 : 0, pictures);
                break;
        }
    }
}
