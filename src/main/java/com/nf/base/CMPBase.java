package com.nf.base;

import android.app.Activity;

import com.nf.adapter.NFBaseAdapter;
import com.nf.cinterface.CallBack;

/**
 * Base of the consent adapter (registered as "nf_google_cmp"). requestConsentInfoUpdate calls
 * back with the status code: 1 not required, 2 required, 3 obtained, 0 unknown.
 */
public abstract class CMPBase extends NFBaseAdapter {

    public abstract void requestConsentInfoUpdate(Activity activity, int source, CallBack callBack);

    public abstract void reset();

    public abstract boolean isObtained();
}
