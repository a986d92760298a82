/*
 * Waiting screen for incoming file transfers. It shows an image built from the device's Wi-Fi IPv4
 * address, starts a background thread that keeps calling FileTransfer.receiveFiles, and appends
 * progress text from ReceiveFileEvent on the main thread. Setup runs through initWaitingState,
 * reached from the storage-permission callback in initViews or again from onAdClosed. It shares
 * static state with FileTransfer: notifyOnReceive is off while the screen lives, busy gates the
 * polling thread, and state together with logBuffer restore an earlier log. A connectivity
 * receiver refreshes the address on network changes and is removed in onDestroy.
 */
package com.zenreria.zdzq.activty;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.entity.event.ReceiveFileEvent;
import com.zenreria.zdzq.permission.FileTransfer;
import com.zenreria.zdzq.permission.PermissionHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import d.e.d.a;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WaitingConnectionActivity extends AdActivity {

    /**
     * Stays null until initWaitingState runs, and updateIpAddress does nothing while it is null.
     */
    private WifiManager wifiManager;
    private BroadcastReceiver connectivityReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_connection;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initViews() {
        // Kept false for as long as this screen exists, and set back to true in onDestroy.
        FileTransfer.notifyOnReceive = false;
        ((QMUITopBarLayout) findCachedView(R$id.qtl_waiting_connection)).addLeftBackImageButton().setOnClickListener(view -> {
            finish();
        });
        // initWaitingState is passed as the callback for the storage permission request, so the
        // address and the polling start only through it.
        PermissionHelper.requestPermission(activity,
                "是否授权存储权限，用于保存传输文件",
                WaitingConnectionActivity.this::initWaitingState,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        showBanner((FrameLayout) findCachedView(R$id.qfl_waiting_connection_container), findViewById(R.id.bannerView2));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onAdClosed() {
        super.onAdClosed();
        // When d.c.a.j.d returns true for MANAGE_EXTERNAL_STORAGE, setup runs again. Otherwise the
        // user is asked through showPermissionDialog.
        if (d.c.a.j.d(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            initWaitingState();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Set while the no-address dialog is open, so repeated connectivity changes do not stack more
     * dialogs. It is cleared by the dialog's only action.
     */
    private boolean dialogShown;

    private void registerConnectivityReceiver() {
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    updateIpAddress();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initWaitingState() {
        wifiManager = getSystemService(WifiManager.class);
        updateIpAddress();
        startConnectionPolling();
        // With FileTransfer.state equal to 1, the waiting layout is swapped for the log view
        // filled from FileTransfer.logBuffer. The scroll is posted so it runs after the new text
        // is laid out.
        if (FileTransfer.state == 1) {
            if (((ScrollView) findCachedView(R$id.sl_waiting_connection)).getVisibility() != View.VISIBLE) {
                ((LinearLayout) findCachedView(R$id.ll_waiting_connection)).setVisibility(View.GONE);
                ((ScrollView) findCachedView(R$id.sl_waiting_connection)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R$id.tv_waiting_connection)).setText(FileTransfer.logBuffer);
                ((TextView) findCachedView(R$id.tv_waiting_connection)).post(() -> ((ScrollView) findCachedView(R$id.sl_waiting_connection)).fullScroll(ScrollView.FOCUS_DOWN));
            }
        }
        // Registered once, as this runs again when the ad closes.
        if (connectivityReceiver == null) {
            registerConnectivityReceiver();
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. The first action closes the screen,
     * and the second calls d.c.a.j.l with the storage permission.
     */
    private void showPermissionDialog() {
        QMUIDialog.MessageDialogBuilder build = new QMUIDialog.MessageDialogBuilder(this);
        build.setMessage("未授予存储权限，无法进行接收！是否需要去授权？");
        build.setCancelable(false);
        build.setCanceledOnTouchOutside(false);
        build.addAction("取消", (dialog, index) -> {
            dialog.dismiss();
            finish();
        });
        build.addAction("去授权", (dialog, index) -> {
            dialog.dismiss();
            d.c.a.j.l(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        });
        build.show();
    }

    private void startConnectionPolling() {
        // initWaitingState can run twice, from the permission callback and from onAdClosed. While
        // FileTransfer.busy stays true, later calls start no new thread.
        if (FileTransfer.busy) return;
        FileTransfer.busy = true;
        new Thread(ConnectionPollingTask.instance).start();
    }

    private void updateIpAddress() {
        if (wifiManager == null) return;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int wifiIpAddress = wifiInfo.getIpAddress();
        // The address comes as an int with the first octet in the lowest byte
        String ip =
                (wifiIpAddress & 0xFF) + "."
                        + ((wifiIpAddress >> 8) & 0xFF) + "."
                        + ((wifiIpAddress >> 16) & 0xFF) + "."
                        + (wifiIpAddress >> 24 & 0xFF);
        System.out.println("WaitingConnection: " + ip);
        ((ImageView) findCachedView(R$id.iv_waiting_connection_code)).setImageBitmap(a.a(ip));
        if (TextUtils.equals(ip, "0.0.0.0") && !dialogShown) {
            dialogShown = true;
            QMUIDialog.MessageDialogBuilder build = new QMUIDialog.MessageDialogBuilder(this);
            build.setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！");
            build.setCancelable(false);
            build.setCanceledOnTouchOutside(false);
            build.addAction("知道了", (dialog, index) -> {
                dialogShown = false;
                dialog.dismiss();
            });
            build.show();
        }
    }

    /**
     * On the first event, if the log view is hidden, the waiting layout is hidden and the text is
     * cleared before appending. Later events only append, then scroll to the bottom after layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doReceiveFileEvent(ReceiveFileEvent event) {
        if (((ScrollView) findCachedView(R$id.sl_waiting_connection)).getVisibility() != View.VISIBLE) {
            ((LinearLayout) findCachedView(R$id.ll_waiting_connection)).setVisibility(View.GONE);
            ((ScrollView) findCachedView(R$id.sl_waiting_connection)).setVisibility(View.VISIBLE);
            ((TextView) findCachedView(R$id.tv_waiting_connection)).setText("");
        }
        ((TextView) findCachedView(R$id.tv_waiting_connection)).append(event.getInfo());
        ((TextView) findCachedView(R$id.tv_waiting_connection)).post(() -> ((ScrollView) findCachedView(R$id.sl_waiting_connection)).fullScroll(ScrollView.FOCUS_DOWN));
    }

    @Override
    protected void onDestroy() {
        // Restored before the superclass teardown, so the flag is set again even though the screen
        // is going away.
        FileTransfer.notifyOnReceive = true;
        super.onDestroy();
        // The receiver exists only if initWaitingState ran. Clearing the field stops a second
        // unregister.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * A raw map from boxed view id to View, created on first use.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null lookup result is stored, but get returns null for it as well, so findViewById
        // runs again on the next call for that id.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
