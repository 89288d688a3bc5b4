/*
 * Small device queries built on Build fields and system services, plus a CPU core count read from
 * sysfs.
 */
package com.brarolix.android.connected.util;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class DeviceUtil {

    private static final String sys_devices_system_cpu = "/sys/devices/system/cpu/";

    public static boolean isKindleFire() {
        return Build.MODEL.equalsIgnoreCase("kindle fire");
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken, int flags) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, flags);
    }

    /**
     * Counts entries in the sysfs cpu directory named cpu followed by digits, so cpu0 to cpu3 give
     * 4. Any failure, including a null listing when the directory cannot be read, leaves the
     * default of 1.
     */
    public static int availableProcessors() {
        int cores = 1;
        try {
            File dir = new File(sys_devices_system_cpu);
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });
            if (files.length > 0) {
                cores = files.length;
            }
        }
        catch(Exception e) {}
        return cores;
    }

    public static boolean isChrome() {
        // Lower-cases the model and matches the text anywhere in it.
        return Build.MODEL.toLowerCase().contains("chrome");
    }

    public static boolean isAmazon() {
        return Build.MANUFACTURER.toLowerCase().contains("amazon");
    }
}
