/*
 * Current wall-clock time as Unix epoch milliseconds, from the system.
 */
package com.nf.util;

/**
 * Time helpers.
 */
public class NFTimes {
    public static long CurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
