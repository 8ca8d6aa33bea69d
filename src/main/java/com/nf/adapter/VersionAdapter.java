package com.nf.adapter;

import com.nf.util.debug.NFDebug;

/**
 * Root of every adapter. Logs a module's version, read by reflection from its BuildConfig class,
 * and keeps the module name and version for the debug view. An absent class logs nothing.
 */
public class VersionAdapter {
    protected String mLibName = "";
    protected String mLibVersion = "";

    public void logVersionName(String libName, String buildConfigName) {
        mLibName = libName;
        try {
            Class<?> buildConfig = Class.forName(buildConfigName);
            mLibVersion = String.valueOf(buildConfig.getField("VERSION_NAME").get(null));
            NFDebug.LogD(libName, "version:", mLibVersion);
        } catch (ReflectiveOperationException | LinkageError e) {
            // no BuildConfig for this module: nothing to log
        }
    }
}
