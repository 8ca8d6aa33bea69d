package com.nf.pool.thread;

import com.nf.util.debug.NFDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a small shared pool. A task's exception is logged under its name and does
 * not stop the pool.
 */
public class NFThreadPool {
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "NFThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static void Submit(final String name, final Runnable task) {
        mExecutor.submit(() -> {
            try {
                task.run();
            } catch (Exception e) {
                NFDebug.LogE("nf_common", new Exception(name + " " + e.getMessage(), e));
            }
        });
    }
}
