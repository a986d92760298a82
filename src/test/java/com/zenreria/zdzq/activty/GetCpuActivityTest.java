/*
 * Compares the CPU screen with files under /sys on the machine running the tests, since the test
 * runner reads the real file system. The screen's values are checked against the number of cpuN
 * folders, the highest and lowest cpu0 frequencies, and the hardware name from CpuInfo.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.permission.CpuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GetCpuActivityTest {

    /**
     * Returns the file's text trimmed, or an empty string when the file is absent, so a host
     * without cpufreq files is compared against empty fields.
     */
    private static String kernelFile(String path) throws Exception {
        File file = new File(path);
        return file.exists() ? new String(Files.readAllBytes(file.toPath())).trim() : "";
    }

    @Test
    public void theScreenShowsTheCpuValuesFromTheKernel() throws Exception {
        GetCpuActivity activity = Robolectric.buildActivity(GetCpuActivity.class).setup().get();
        String[] cpus = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu\\d+"));
        // The test needs at least one cpuN folder, so it fails on a host whose /sys lists no
        // cores.
        assertTrue(cpus.length > 0);
        assertEquals(String.valueOf(cpus.length), ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
        assertEquals(kernelFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"),
                ((TextView) activity.findViewById(R.id.tv3)).getText().toString());
        assertEquals(kernelFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"),
                ((TextView) activity.findViewById(R.id.tv4)).getText().toString());
        assertEquals(CpuInfo.INSTANCE.getCpuHardware(), ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void anOtherBrandIsPlainAndroid() {
        // Under the test runner's default build, the OS name is plain Android followed by the
        // release number.
        assertEquals("Android " + Build.VERSION.RELEASE, CpuInfo.INSTANCE.getOsNameAndVersion());
    }
}
