package com.nf.cinterface;

/**
 * A result code with a message.
 */
public interface CallBack {
    void onCallBack(int code, String msg);
}
