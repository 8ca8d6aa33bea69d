package com.nf.service;

/**
 * Told the window's visible height when the soft keyboard shows or hides.
 */
public interface KeyBoardCallBack {
    void onCallBack(int visibleHeight);
}
