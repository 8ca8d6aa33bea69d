package com.nf.cinterface;

/**
 * A result object.
 */
public interface CallBackObj<T> {
    void onCallBack(T obj);
}
