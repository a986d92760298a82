/*
 * Gathers device details: the CPU hardware name from /proc/cpuinfo, the core count and cpu0
 * frequency limits from sysfs, and the system UI name and version. detectRomInfo finds the name
 * and version on the first getter call made while osName is empty, then keeps them in two fields.
 * Detection picks a branch from the normalized Build.BRAND and reads the version from a system
 * property, fetched by running getprop through ShellUtils. Brands with no branch, and any
 * exception, fall back to "Android" and Build.VERSION.RELEASE.
 */
package com.zenreria.zdzq.permission

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.ShellUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Locale

object CpuInfo {

    /**
     * Empty means not yet detected, so if detection ever stores an empty name, each getter call
     * repeats it.
     */
    private var osName: String = ""
    private var osVersion: String = ""

    /**
     * Removes spaces and uppercases, so brand values match the branch labels whatever their case
     * or spacing; for example, "ab c" becomes "ABC".
     */
    private fun normalizeBrand(raw: String): String =
        if (TextUtils.isEmpty(raw)) ""
        else raw.replace(" ".toRegex(), "").uppercase(Locale.getDefault())

    /**
     * Calls a static getOsBrand method by reflection, passing the class as receiver. Any
     * Throwable, including a missing class, gives an empty string.
     */
    @SuppressLint("PrivateApi")
    private fun getHuaweiOsBrand(): String {
        var ret = ""
        try {
            val cls = Class.forName("com.huawei.system.BuildEx")
            val invoker = cls.getMethod("getOsBrand")
            ret = invoker.invoke(cls) as? String ?: ""
        } catch (e: Throwable) { }
        return ret
    }

    /**
     * Runs getprop for the named property as a non-root shell command; a null success message
     * becomes an empty string.
     */
    private fun getSystemProperty(name: String): String {
        val sh = """
                getprop "$name"
            """.trimIndent()
        return ShellUtils.execCmd(sh, false).successMsg ?: ""
    }

    /**
     * True whenever the reflective brand lookup returns any non-empty text.
     */
    private fun isHarmonyOs(): Boolean = !TextUtils.isEmpty(getHuaweiOsBrand())

    /**
     * Each branch sets osName and versionDescription, which is copied to osVersion below. The one
     * branch that sets osVersion directly returns early and skips that copy.
     */
    private fun detectRomInfo() {
        val phoneBrand = Build.BRAND
        val versionKey: String
        val versionDescription: String
        try {
            when (normalizeBrand(phoneBrand)) {
                "XIAOMI", "REDMI" -> {
                    osName = "MIUI"
                    versionKey = "ro.miui.ui.version.name"
                    versionDescription = getSystemProperty(versionKey)
                }
                "HONOR" -> {
                    if (isHarmonyOs()) {
                        osName = "Harmony"
                        versionDescription = if (!TextUtils.isEmpty(getSystemProperty("hw_sc.build.platform.version")))
                            getSystemProperty("hw_sc.build.platform.version") else ""
                    } else {
                        // A non-empty value for the first property selects one name and key,
                        // otherwise the other pair is used; the version is then read from the
                        // chosen key.
                        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.magic"))) {
                            osName = "MagicUI"
                            versionKey = "ro.build.version.magic"
                        } else {
                            osName = "EMUI"
                            versionKey = "ro.build.version.emui"
                        }
                        versionDescription = getSystemProperty(versionKey)
                    }
                }
                "HUAWEI" -> {
                    if (isHarmonyOs()) {
                        osName = "Harmony"
                        osVersion = getSystemProperty("hw_sc.build.platform.version")
                        // Returns here so the shared osVersion assignment after the when does not
                        // run.
                        return
                    } else {
                        osName = "EMUI"
                        versionKey = "ro.build.version.emui"
                        versionDescription = getSystemProperty(versionKey)
                    }
                }
                "VIVO" -> {
                    val id = getSystemProperty("ro.vivo.os.build.display.id")
                    // A blank display id falls back to a fixed name and a separate version
                    // property.
                    if (id.isNullOrBlank()) {
                        osName = "Funtouch"
                        versionKey = "ro.vivo.os.version"
                        versionDescription = getSystemProperty(versionKey)
                    } else {
                        // 形如 "名称 版本"：首段为系统名，末段为版本
                        val parts = id.split(" ")
                        // "Abc 13.0" gives name "Abc" and version "13.0"; a single word becomes
                        // both the name and the version.
                        osName = parts.first()
                        versionDescription = parts.last()
                    }
                }
                "MEIZU" -> {
                    osName = "Flyme"
                    versionKey = "ro.build.display.id"
                    versionDescription = getSystemProperty(versionKey)
                }
                "OPPO" -> {
                    osName = "ColorOS"
                    versionKey = "ro.build.version.opporom"
                    versionDescription = getSystemProperty(versionKey)
                }
                "NUBIA" -> {
                    // The name itself comes from a property here, so it may be empty, in which
                    // case later getters run detection again.
                    osName = getSystemProperty("ro.build.nubia.rom.name")
                    versionKey = "ro.build.nubia.rom.code"
                    versionDescription = getSystemProperty(versionKey)
                }
                "ONEPLUS" -> {
                    osName = "Hydrogen"
                    versionKey = "ro.rom.version"
                    versionDescription = getSystemProperty(versionKey)
                }
                "REALME" -> {
                    osName = "ColorOS"
                    versionKey = "ro.build.version.opporom"
                    versionDescription = getSystemProperty(versionKey)
                }
                else -> {
                    osName = "Android"
                    versionDescription = Build.VERSION.RELEASE
                }
            }
            osVersion = versionDescription
        } catch (ex: Exception) {
            // Any exception resets both fields to the generic fallback.
            osName = "Android"
            osVersion = Build.VERSION.RELEASE
        }
    }

    /**
     * Reads /proc/cpuinfo line by line and returns the text after the first "Hardware" key. It
     * returns an empty string if no such line exists or reading throws an IOException.
     */
    fun getCpuHardware(): String {
        var value = ""
        try {
            val fileReader = FileReader("/proc/cpuinfo")
            val bufferedReader = BufferedReader(fileReader)
            var text: String?
            while ((bufferedReader.readLine().also { text = it }) != null) {
                if (TextUtils.isEmpty(text)) continue
                // Splits at the first colon followed by whitespace, so "Hardware\t: abc" gives the
                // key "Hardware" after trimming and the value "abc"; any later colons stay in the
                // value.
                val array = text!!.split(":\\s+".toRegex(), limit = 2).toTypedArray()
                val kStr = array[0].trim { it <= ' ' }
                if (TextUtils.equals(kStr, "Hardware")) {
                    value = array[1]
                    break
                }
            }
            bufferedReader.close()
            fileReader.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return value
    }

    /** Number of CPU cores, counted from the kernel's cpuN entries. */
    fun getNumCores(): String =
        (File("/sys/devices/system/cpu/").listFiles { f -> f.name.matches(Regex("cpu[0-9]+")) }?.size ?: 0).toString()

    /** Highest frequency of cpu0 in kHz, or "" when the kernel does not tell it. */
    fun getMaxCpuFreq(): String = readCpuFile("cpuinfo_max_freq")

    /** Lowest frequency of cpu0 in kHz, or "" when the kernel does not tell it. */
    fun getMinCpuFreq(): String = readCpuFile("cpuinfo_min_freq")

    /**
     * Reads a cpufreq file for cpu0 and trims its trailing newline; an IOException gives an empty
     * string.
     */
    private fun readCpuFile(name: String): String = try {
        File("/sys/devices/system/cpu/cpu0/cpufreq/$name").readText().trim()
    } catch (ex: IOException) {
        ""
    }

    /**
     * The first call runs detection; later calls return the stored name.
     */
    fun getOsName(): String {
        if (TextUtils.isEmpty(osName)) {
            detectRomInfo()
        }
        return osName
    }

    /**
     * Checks osName, not osVersion, so an empty version left by detection is returned as is
     * without detecting again.
     */
    fun getOsVersion(): String {
        if (TextUtils.isEmpty(osName)) {
            detectRomInfo()
        }
        return osVersion
    }

    /**
     * Joins name and version with one space, so an empty version leaves a trailing space.
     */
    fun getOsNameAndVersion(): String {
        if (TextUtils.isEmpty(osName)) {
            detectRomInfo()
        }
        return "$osName $osVersion"
    }
}
