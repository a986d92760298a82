/*
 * Shows an on-screen ruler with a choice of two unit types and an optional camera preview behind
 * it. The radio group passes 0 or 1 to the ruler view. The switch asks for camera permission when
 * turned on and starts the preview through startCamera, and hides the preview surface when turned
 * off. The CameraPreview object is created once, reused for later toggles and stopped only in
 * onDestroy.
 */
package com.zenreria.zdzq.activty;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;

import com.zenreria.zdzq.R;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.permission.CameraPreview;
import com.zenreria.zdzq.permission.PermissionHelper;
import com.zenreria.zdzq.view.ruler.RulerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class RulerActivity extends AdActivity {
    /**
     * Null until the first time permission is granted, and set back to null after it is stopped in
     * onDestroy.
     */
    private CameraPreview cameraHelper;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return com.pvkrnf.yopmr.yzzri.R.layout.activity_ruler;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("直尺");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RulerActivity.this.finish();
            }
        });
        showBanner((FrameLayout) findCachedView(R.id.bannerView), (ViewGroup) findViewById(com.pvkrnf.yopmr.yzzri.R.id.bannerView2));
        ((RadioGroup) findCachedView(R.id.rg_ruler)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RulerView ruler_view;
                int unitType;
                // rb_ruler1 selects unit type 0, and any other checked id selects 1.
                if (checkedId == com.pvkrnf.yopmr.yzzri.R.id.rb_ruler1) {
                    ruler_view = (RulerView) RulerActivity.this.findCachedView(R.id.ruler_view);
                    unitType = 0;
                } else {
                    ruler_view = (RulerView) RulerActivity.this.findCachedView(R.id.ruler_view);
                    unitType = 1;
                }
                ruler_view.setUnitType(unitType);
            }
        });
        ((SwitchCompat) findCachedView(R.id.switch_camera)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on only requests permission, and the preview appears when the
                // callback runs. Turning it off goes to the lines below.
                if (isChecked) {
                    PermissionHelper.requestPermission(RulerActivity.this, "相机权限：用于直尺功能", new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            RulerActivity.this.startCamera();
                        }
                    }, "android.permission.CAMERA");
                    return;
                }
                // Turning it off only hides the surface; the CameraPreview keeps running until the
                // activity is destroyed.
                TextureView texture_view = (TextureView) RulerActivity.this.findCachedView(R.id.texture_view);
                texture_view.setVisibility(View.INVISIBLE);
            }
        });
    }

    // Shows the camera preview behind the ruler, creating it on first use
    @RequiresApi(21)
    private final void startCamera() {
        TextureView texture_view = (TextureView) findCachedView(R.id.texture_view);
        texture_view.setVisibility(View.VISIBLE);
        // Only the first call builds and starts the preview. Later calls just make the surface
        // visible again.
        if (this.cameraHelper == null) {
            this.cameraHelper = new CameraPreview(this, texture_view);
            this.cameraHelper.start();
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    @Override
    @RequiresApi(21)
    protected void onDestroy() {
        super.onDestroy();
        // Copied to a local before the null check, then stopped and cleared so no reference
        // outlives the activity.
        CameraPreview cameraPreview = this.cameraHelper;
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
        this.cameraHelper = null;
    }
}
