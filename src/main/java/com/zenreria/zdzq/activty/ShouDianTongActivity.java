/*
 * Turns the phone torch on and off from a single toggle image. It uses CameraManager.setTorchMode
 * on camera id "0", which needs API 23. The views are injected through ButterKnife bindings, and
 * initViews gets the camera service and attaches the click handler. The torchOn flag and the image
 * background change together, and onPause and onDestroy both force the torch off and reset them,
 * so the torch does not stay lit after the user leaves the screen.
 */
package com.zenreria.zdzq.activty;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ShouDianTongActivity extends AdActivity {
    /**
     * Tracks what the last successful setTorchMode call set, and decides which branch the next tap
     * takes.
     */
    protected boolean torchOn = false;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.kaiguan)
    ImageView kaiguan;
    private CameraManager cameraManager;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoudiantong;
    }

    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    @RequiresApi(api = 21)
    protected void initViews() {
        topbar.setTitle("手电筒");
        // Obtained here and later reused by the click handler, onPause and onDestroy.
        cameraManager = (CameraManager) activityContext.getSystemService(Context.CAMERA_SERVICE);
        topbar.addLeftImageButton(R.mipmap.jsq_back, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        kaiguan.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // The flag and icon change only when setTorchMode succeeds, so the icon shows the
                // state the torch is in.
                if (torchOn == false) {
                    try {
                        // Always addresses camera id "0". A CameraAccessException is printed, and
                        // the flag and icon stay as they were.
                        cameraManager.setTorchMode("0", true);
                        torchOn = true;
                        kaiguan.setBackgroundResource(R.mipmap.anniuniu1);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        cameraManager.setTorchMode("0", false);
                        kaiguan.setBackgroundResource(R.mipmap.kaiguan);
                        torchOn = false;
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        showBanner(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode("0", false);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        kaiguan.setBackgroundResource(R.mipmap.kaiguan);
        torchOn = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode("0", false);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        kaiguan.setBackgroundResource(R.mipmap.kaiguan);
        torchOn = false;
    }
}
