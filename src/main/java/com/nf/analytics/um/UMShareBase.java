package com.nf.analytics.um;

import com.nf.adapter.NFBaseAdapter;

/**
 * Base of a login/share module. The module made last is the delegate the game's login calls reach.
 */
public abstract class UMShareBase extends NFBaseAdapter {
    private static UMShareBase mDelegate;

    protected UMShareBase() {
        mDelegate = this;
    }

    public static UMShareBase getDelegate() {
        return mDelegate;
    }

    public abstract void onLogin(int loginType);
}
