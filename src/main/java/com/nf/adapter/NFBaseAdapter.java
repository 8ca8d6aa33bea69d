package com.nf.adapter;

import android.app.Activity;

import com.nf.entry.GameEntry;

/**
 * Base of the adapters the registry holds. Adds to BaseAdapter what newer code calls: the
 * activity (its own, else the current one of the activity manager), initActivity (run when the
 * adapter is registered) and the module name and version shown in the debug view.
 */
public class NFBaseAdapter extends BaseAdapter {

    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        return GameEntry.ActivityMgr().getActivity();
    }

    /**
     * Takes the current activity. Subclasses override it to start their module.
     */
    protected void initActivity() {
        mActivity = getActivity();
    }

    public String getLibName() {
        return mLibName;
    }

    public String getLibVersionCode() {
        return mLibVersion;
    }
}
