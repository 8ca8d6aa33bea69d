/*
 * Reads Android system properties by running the getprop binary, and builds two on/off checks on
 * top of that read, which NFDebug also calls for its per-key switches.
 */
package com.nf.util.debug;

import com.nf.util.AppInfoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemPropertiesUtil {
    /**
     * 0 means not yet read, 1 enabled and 2 disabled. One value serves every key, so the first key
     * checked decides the answer for all later keys.
     */
    private static int isDebugAd = 0;
    private static String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    /**
     * Not cached, so each call starts a new getprop process.
     */
    public static boolean DebugLogcat(String key) {

        return read(key).equals(AppInfoUtil.getPackageName());
    }


    public static boolean DebugLogcatAd(String key) {

        if (isDebugAd == 1)
            return true;
        else if (isDebugAd == 2)
            return false;

        String value = read(key);

        if (value.equals("ad.debug")) {
            isDebugAd = 1;
            return true;
        } else {
            isDebugAd = 2;
            return false;
        }
    }

    public static String read(String key) {
        // Reads the first output line of getprop for the key; returns "" on failure
        String value = "";
        BufferedReader reader = null;
        Process p = null;
        try {
            // Merging stderr into stdout means an error message from getprop would be read as the
            // value.
            p = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, key)
                    .redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = reader.readLine();
            if (line != null) {
                value = line;
            }
        } catch (Exception e) {
            NFDebug.LogE("Failed to read System Property " + key + "error:" + e.getMessage());
        } finally {
            // The finally block releases the reader and the process on both the success and the
            // failure path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
            if (null != p)
                p.destroy();
        }
        return value;
    }

}
