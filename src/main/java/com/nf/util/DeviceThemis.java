package com.nf.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Rates the device from its memory and CPU cores.
 */
public class DeviceThemis {
    public static final int DEVICE_LEVEL_LOW = 0;
    public static final int DEVICE_LEVEL_MID = 1;
    public static final int DEVICE_LEVEL_HIGH = 2;

    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * High: at least 6 GB of memory and 8 cores; mid: at least 4 GB and 4 cores; else low.
     */
    public static int judgeDeviceLevel(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        int cores = Runtime.getRuntime().availableProcessors();
        if (totalMem >= 6 * GB && cores >= 8) {
            return DEVICE_LEVEL_HIGH;
        }
        if (totalMem >= 4 * GB && cores >= 4) {
            return DEVICE_LEVEL_MID;
        }
        return DEVICE_LEVEL_LOW;
    }
}
