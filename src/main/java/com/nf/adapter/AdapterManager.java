package com.nf.adapter;

import android.app.Activity;

import com.nf.ad.AdBase;
import com.nf.analytics.FBBase;
import com.nf.analytics.GABase;
import com.nf.pay.PayBase;
import com.nf.util.debug.NFDebug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the adapters by name (the program's names, e.g. "nf_ad", "nf_firebase"), in the order
 * they were added.
 */
public class AdapterManager {
    private final Map<String, NFBaseAdapter> mAdapters = new LinkedHashMap<>();
    private Activity mActivity;

    /**
     * Keeps the activity and hands it to the adapters already registered.
     */
    public void init(Activity activity) {
        mActivity = activity;
        for (NFBaseAdapter adapter : mAdapters.values()) {
            adapter.mActivity = activity;
        }
    }

    /**
     * The adapter is stored under name (replacing an earlier one) and its initActivity runs.
     */
    public void addAdapters(String name, NFBaseAdapter adapter) {
        if (adapter == null) {
            return;
        }
        NFDebug.LogD("nf_common", "addAdapters ", name);
        mAdapters.put(name, adapter);
        if (adapter.mActivity == null) {
            adapter.mActivity = mActivity;
        }
        adapter.initActivity();
    }

    public Map<String, NFBaseAdapter> getBaseAdapters() {
        return mAdapters;
    }

    public NFBaseAdapter getBase(String name) {
        return mAdapters.get(name);
    }

    public FBBase getFBBase(String name) {
        NFBaseAdapter adapter = mAdapters.get(name);
        return adapter instanceof FBBase ? (FBBase) adapter : null;
    }

    public GABase getGABase(String name) {
        NFBaseAdapter adapter = mAdapters.get(name);
        return adapter instanceof GABase ? (GABase) adapter : null;
    }

    public AdBase getAdBase(String name) {
        NFBaseAdapter adapter = mAdapters.get(name);
        return adapter instanceof AdBase ? (AdBase) adapter : null;
    }

    /**
     * The first registered pay adapter, or null.
     */
    public PayBase getPayBase() {
        for (NFBaseAdapter adapter : mAdapters.values()) {
            if (adapter instanceof PayBase) {
                return (PayBase) adapter;
            }
        }
        return null;
    }

    /**
     * Creates and registers the location module ("nf_location") when it is in the app. True when
     * it is; that module then handles compliance itself.
     */
    public boolean checkLocationMgr() {
        try {
            Class<?> clazz = Class.forName("com.nf.location.NFLocation");
            addAdapters("nf_location", (NFBaseAdapter) clazz.getDeclaredConstructor().newInstance());
            return true;
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            return false;
        }
    }
}
