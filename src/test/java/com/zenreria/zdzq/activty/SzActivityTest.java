/*
 * Tests the clock screen. It shows today's date, registers with the default EventBus while alive,
 * advances its ClockView2 as real time passes and speaks the current time through TextToSpeech.
 * After destroy it is unregistered, its speech engine is shut down and the clock no longer
 * changes. A second test chooses a background in BglistActivity. The choice reaches the clock that
 * is already open, is kept in App, and a newly built clock shows it too.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.view.ClockView2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SzActivityTest {

    @Test
    public void theClockTicksAndReadsTheTimeAloud() throws Exception {
        ActivityController<SzActivity> controller = Robolectric.buildActivity(SzActivity.class).setup();
        SzActivity activity = controller.get();
        // The label format ends with a space, so the expected string keeps it.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd ").format(new Date()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertTrue(EventBus.getDefault().isRegistered(activity));

        ClockView2 clock = activity.findViewById(R.id.clock3);
        String before = clock.gettime();
        // The real-time sleep crosses at least one second boundary. Idling the main looper then
        // runs the pending tick, so the time text must differ.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, clock.gettime());

        activity.findViewById(R.id.qib1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        // The spoken text is this prefix, then the date with dashes and a trailing space, then the
        // clock's current time string.
        assertEquals("当前时间为" + new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + clock.gettime(), spoken);

        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        // closed, the clock stops and the speech engine is let go
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        // Pending main-thread work is flushed first, so the reference time is taken after any last
        // update.
        shadowOf(Looper.getMainLooper()).idle();
        String stopped = clock.gettime();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, clock.gettime());
    }

    @Test
    public void choosingABackgroundReachesTheOpenClock() {
        ActivityController<SzActivity> opened = Robolectric.buildActivity(SzActivity.class).setup();
        SzActivity clock = opened.get();
        clock.findViewById(R.id.qib2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BglistActivity.class.getName(), shadowOf(clock).getNextStartedActivity().getComponent().getClassName());

        // Robolectric does not launch the started activity, so the list screen is built
        // separately.
        BglistActivity list = Robolectric.buildActivity(BglistActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.list);
        assertEquals(12, grid.getAdapter().getItemCount());
        View fourth = grid.getLayoutManager().findViewByPosition(3);
        fourth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        // Tapping the fourth of the 12 items stores home_bg4 as the chosen background in App.
        assertEquals(R.mipmap.home_bg4, App.getContext().getBackgroundRes());

        // The clock opened earlier, still alive, has already switched its bg1 background to the
        // chosen picture.
        BitmapDrawable background = (BitmapDrawable) clock.findViewById(R.id.bg1).getBackground();
        assertEquals(0xFF7E57C2, background.getBitmap().getPixel(1, 1));
        assertFalse(EventBus.getDefault().isRegistered(list));

        // closed and opened again, the clock shows the kept choice
        opened.destroy();
        // A fresh instance reads the kept choice from App.
        SzActivity reopened = Robolectric.buildActivity(SzActivity.class).setup().get();
        background = (BitmapDrawable) reopened.findViewById(R.id.bg1).getBackground();
        assertEquals(0xFF7E57C2, background.getBitmap().getPixel(1, 1));
    }
}
