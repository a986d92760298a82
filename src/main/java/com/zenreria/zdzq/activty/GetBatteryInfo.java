/*
 * Shows live battery details and device uptime on a screen with a top bar, a banner and a back
 * button. A broadcast receiver fills every battery field from each BATTERY_CHANGED intent. A
 * background ticker thread posts a message to a UI-thread handler about once a second so the
 * uptime text keeps counting between broadcasts. onResume registers the receiver and starts the
 * ticker, and onPause undoes both. While the screen is paused, nothing updates.
 */
package com.zenreria.zdzq.activty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class GetBatteryInfo extends AdActivity {
    /**
     * The current ticker thread, or null when none is running. startTicker only creates one when
     * given null and stopTicker clears the field, so each pause followed by a resume gets a fresh
     * thread.
     */
    private TickerThread ticker;
    /**
     * Loop flag read by TickerThread. It is volatile so a write on the UI thread is seen by the
     * ticker thread. It is static, so every instance of this screen shares it.
     */
    private static volatile boolean running;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.status_BatteryInfo)
    TextView statusBatteryInfo;

    @BindView(R.id.plugged_BatteryInfo)
    TextView pluggedBatteryInfo;

    @BindView(R.id.level_BatteryInfo)
    TextView levelBatteryInfo;

    @BindView(R.id.scale_BatteryInfo)
    TextView scaleBatteryInfo;

    @BindView(R.id.voltage_BatteryInfo)
    TextView voltageBatteryInfo;

    @BindView(R.id.temperature_BatteryInfo)
    TextView temperatureBatteryInfo;

    @BindView(R.id.technology_BatteryInfo)
    TextView technologyBatteryInfo;

    @BindView(R.id.health_BatteryInfo)
    TextView healthBatteryInfo;

    @BindView(R.id.runtime_BatteryInfo)
    TextView runtimeBatteryInfo;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    /**
     * Missing int extras fall back to 0. This is a sticky broadcast, so registering in onResume
     * delivers the latest values at once and the screen fills without waiting for the battery to
     * change.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                int status = intent.getIntExtra("status", 0);
                int health = intent.getIntExtra("health", 0);
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 0);
                int plugged = intent.getIntExtra("plugged", 0);
                int voltage = intent.getIntExtra("voltage", 0);
                int temperature = intent.getIntExtra("temperature", 0);
                String technology = intent.getStringExtra("technology");
                // Level and scale are shown as received, each followed by a percent sign.
                levelBatteryInfo.setText(level + "%");
                scaleBatteryInfo.setText(scale + "%");
                voltageBatteryInfo.setText(voltage + "mV");
                // Temperature arrives in tenths of a degree, so 315 is shown as 31.5℃.
                temperatureBatteryInfo.setText(temperature / 10.0F + "℃");
                // Concatenating with an empty string turns a null technology extra into the text
                // "null" instead of passing null to setText.
                technologyBatteryInfo.setText(technology + "");

                // The uptime is also refreshed on each broadcast, not only on ticker messages.
                runtimeBatteryInfo.setText(formatElapsed(SystemClock.elapsedRealtime()));

                // A status of 0 (the fallback for a missing extra) or any unlisted value reaches
                // default and leaves the previous text in place.
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        statusBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_status_UNKNOWN));
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        statusBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_status_CHARGING));
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        statusBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_status_DISCHARGING));
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        statusBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_status_NOT_CHARGING));
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        statusBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_status_FULL));
                        break;
                    default:
                        break;
                }

                // Health values that are not listed, including 0, also leave the text unchanged.
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_health_UNKOWN));
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_health_GOOD));
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_health_OVERHEAT));
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_health_DEAD));
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_health_VOLTAGE));
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_health_UNSPECIFIED_FAILURE));
                        break;
                    default:
                        break;
                }

                // Only AC and USB get a label. A value of 0 (not plugged) or any other plug type
                // clears the field.
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        pluggedBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_plugged_AC));
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        pluggedBatteryInfo.setText(getResources().getString(R.string.BatteryInfo_plugged_USB));
                        break;
                    default:
                        pluggedBatteryInfo.setText("");
                        break;
                }
            }
        }
    };

    private void init() {

    }

    /**
     * Converts milliseconds to HH:MM:SS in whole seconds and pads each part below 10 with a zero.
     * For example, 3725000 ms gives 3725 s: hour 1, minute 125/60 = 2, second 5, so the result is
     * "01:02:05". Hours are not wrapped at 24, so 100 or more hours print three digits.
     */
    private String formatElapsed(long elapsedTime) {
        int second = (int) (elapsedTime / 1000);
        int hour = second / 3600;
        int minute = (second % 3600) / 60;
        second = (second % 3600) % 60;

        return (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour)) + ":" +
                (minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute)) + ":" +
                (second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it handles
     * messages on the UI thread, where updating the TextView is allowed. Message code 1 redraws
     * the uptime.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                runtimeBatteryInfo.setText(formatElapsed(SystemClock.elapsedRealtime()));
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Starts a ticker only when the given thread is null. running is set before start() so the new
     * loop does not exit at once.
     */
    private void startTicker(Thread thread) {
        if (thread == null) {
            running = true;
            ticker = new TickerThread();
            ticker.start();
        }
    }

    /**
     * Interrupts the thread to cut its current sleep short, then clears the flag and the field. A
     * null argument does nothing.
     */
    private void stopTicker(Thread thread) {
        if (thread != null) {
            thread.interrupt();
            running = false;
            ticker = null;
        }
    }

    /**
     * Sends message 1 to uiHandler about once a second while running is true. If an interrupt
     * arrives during sleep, it is caught and logged, one more message is sent, and then the flag
     * is checked again.
     */
    class TickerThread extends Thread {
        public void run() {
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery;
    }

    @Override
    protected void initViews() {
        showBanner(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
        init();

        topbar.setTitle("电池信息");
        // The top bar's back button closes the screen.
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onPause() {
        // Stopping the ticker and unregistering on each pause mirrors onResume, so each
        // registration has exactly one matching unregister.
        stopTicker(ticker);
        unregisterReceiver(batteryReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        // The receiver and the ticker run only while the screen is in the foreground: they start
        // here and stop in onPause.
        registerReceiver(batteryReceiver, filter);
        startTicker(ticker);
        super.onResume();
    }
}
