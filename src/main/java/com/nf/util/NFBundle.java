package com.nf.util;

import android.os.Bundle;

import com.nf.pool.ObjectPool;

/**
 * A pooled Bundle of event params. Create takes one from the pool; recycle clears it and returns
 * it, so it must not be used afterwards.
 */
public class NFBundle {
    public Bundle mBundle = new Bundle();
    public String eventName;
    public String libName;

    public static NFBundle Create() {
        NFBundle nfBundle = ObjectPool.obtain(NFBundle.class);
        if (nfBundle == null) {
            nfBundle = new NFBundle();
        }
        return nfBundle;
    }

    public static NFBundle Create(String key, String value) {
        NFBundle nfBundle = Create();
        nfBundle.putBundle(key, value);
        return nfBundle;
    }

    public void putBundle(String key, String value) {
        mBundle.putString(key, value);
    }

    public void putBundle(String key, long value) {
        mBundle.putLong(key, value);
    }

    public void putString(String key, String value) {
        mBundle.putString(key, value);
    }

    /**
     * Keeps the value's type for String, Integer, Long, Double, Float and Boolean; anything else
     * is stored as its text.
     */
    public void putObject(String key, Object value) {
        if (value instanceof String) {
            mBundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            mBundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            mBundle.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else {
            mBundle.putString(key, String.valueOf(value));
        }
    }

    public void recycle() {
        mBundle.clear();
        eventName = null;
        libName = null;
        ObjectPool.recycle(this);
    }
}
