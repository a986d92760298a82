/*
 * Shows the CPU hardware name, core count, and maximum and minimum frequency in four text views
 * under a top bar with a back button. The values are read once from CpuInfo.INSTANCE when the
 * views are initialised and are not refreshed afterwards.
 */
package com.zenreria.zdzq.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.permission.CpuInfo;
import com.zenreria.zdzq.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class GetCpuActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_cpu;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("CPU信息");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CpuInfo cpuInfo = CpuInfo.INSTANCE;
        tv1.setText(cpuInfo.getCpuHardware());
        tv2.setText(cpuInfo.getNumCores());
        tv3.setText(cpuInfo.getMaxCpuFreq());
        tv4.setText(cpuInfo.getMinCpuFreq());
    }


    /**
     * Only delegates to the base class; nothing extra happens when an ad closes.
     */
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
    }
}
