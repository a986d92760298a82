/*
 * Feeds battery broadcasts to the battery screen and checks the text each field shows, then moves
 * the clock forward to check the uptime field. A broadcast reaches the screen only when the main
 * looper is idled, so each send is followed by idle before any check. The uptime checks use
 * idleFor to bring elapsedRealtime to a chosen value.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.pvkrnf.yopmr.yzzri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetBatteryInfoTest {

    private static String text(GetBatteryInfo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBatteryBroadcastFillsEveryFieldAndTheUptimeTicks() throws Exception {
        ActivityController<GetBatteryInfo> controller = Robolectric.buildActivity(GetBatteryInfo.class).setup();
        GetBatteryInfo activity = controller.get();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // The broadcast is sent from the activity itself and is delivered to its receiver by the
        // idle below.
        activity.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();

        // Level and scale each show their raw value followed by a percent sign.
        assertEquals("80%", text(activity, R.id.level_BatteryInfo));
        assertEquals("100%", text(activity, R.id.scale_BatteryInfo));
        assertEquals("4000mV", text(activity, R.id.voltage_BatteryInfo));
        // Temperature arrives in tenths of a degree, so 312 shows as 31.2℃.
        assertEquals("31.2℃", text(activity, R.id.temperature_BatteryInfo));
        assertEquals("Li-ion", text(activity, R.id.technology_BatteryInfo));
        assertEquals("充电中", text(activity, R.id.status_BatteryInfo));
        assertEquals("良好", text(activity, R.id.health_BatteryInfo));
        assertEquals("交流电源", text(activity, R.id.plugged_BatteryInfo));

        // This second broadcast carries only status and health; with no plugged extra, the plugged
        // field is left empty.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已充满", text(activity, R.id.status_BatteryInfo));
        assertEquals("过热", text(activity, R.id.health_BatteryInfo));
        assertEquals("", text(activity, R.id.plugged_BatteryInfo));

        // one hour, two minutes and three seconds later a tick shows the new uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3723000 - android.os.SystemClock.elapsedRealtime()));
        // The sleep lets more than a second of real time pass before the looper runs what has been
        // posted, so the next tick has had its chance to arrive.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:02:03", text(activity, R.id.runtime_BatteryInfo));
        controller.pause();
    }

    @Test
    public void anUptimePastTwentyFiveDaysIsShownWhole() {
        GetBatteryInfo activity = Robolectric.buildActivity(GetBatteryInfo.class).setup().get();
        // 2160065000 ms is past the int maximum of 2147483647; as seconds it is 2160065, which is
        // 600 hours and 65 seconds, so the expected text is 600:01:05 with the hours not folded
        // into days.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2160065000L - android.os.SystemClock.elapsedRealtime()));
        // An empty battery broadcast, delivered by the idle below, is what this test relies on to
        // refresh the uptime field.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("600:01:05", text(activity, R.id.runtime_BatteryInfo));
    }
}
