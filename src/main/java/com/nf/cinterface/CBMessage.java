package com.nf.cinterface;

import android.os.Message;

/**
 * A handler message passed on.
 */
public interface CBMessage {
    void onCallBack(Message msg);
}
