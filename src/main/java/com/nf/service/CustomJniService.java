/*
 * Placeholder hooks for custom commands, with and without a plugin name: the void methods do
 * nothing and the string methods always return an empty string.
 */
package com.nf.service;

public class CustomJniService {

    public static void customMethod(String cmd, String data) {

    }

    public static String customMethodByString(String cmd, String data) {

        return "";
    }

    public static void customMethod(String pluginName, String cmd, String data) {

    }

    public static String customMethodByString(String pluginName, String cmd, String data) {

        return "";
    }
}
