/*
 * Gives callers two ways to run Runnables: one on the main looper and one on a background
 * HandlerThread. Both handlers have empty handleMessage bodies, so only posted Runnables do any
 * work. The main-looper handler exists from construction. The background handler is created on
 * first use by postDelayed.
 */
package com.nf.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class NFHandler {
    Handler myHandler;

    /**
     * Despite its name, this is the only main-thread handler; postAd, postAdDelayed, postMain,
     * postMainDelayed and removeCallbacks all use it.
     */
    protected Handler myAdHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
        }
    };

    public void initHandler() {
        // Starts the thread and its handler once; later calls keep the existing one.
        if (myHandler == null) {
            HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
            handlerThread.start();

            myHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                }
            };
        }
    }

    public void postAd(Runnable r) {
        if (myAdHandler != null) {
            myAdHandler.post(r);
        }
    }

    public void postAdDelayed(Runnable r, long delayed) {
        if (myAdHandler != null) {
            myAdHandler.postDelayed(r, delayed);
        }
    }

    /**
     * The only method that runs work off the main thread.
     */
    public void postDelayed(Runnable r, long delayed) {
        initHandler();
        if (myHandler != null) {
            myHandler.postDelayed(r, delayed);
        }
    }


    public void postMain(Runnable r) {
        if (myAdHandler != null) {
            myAdHandler.post(r);
        }
    }

    public void postMainDelayed(Runnable r, long delayed) {
        if (myAdHandler != null) {
            myAdHandler.postDelayed(r, delayed);
        }
    }

    /**
     * Removes the Runnable only from the main-looper handler, not from the background one.
     */
    public void removeCallbacks(Runnable r) {
        if (myAdHandler != null) {
            myAdHandler.removeCallbacks(r);
        }
    }

}
