package com.nf.pool;

import android.os.Bundle;

import java.util.Stack;

/**
 * Cleared Bundles kept for reuse. Users lock the stack while they push or pop.
 */
public class BundlePool {
    public static final Stack<Bundle> mBundleStack = new Stack<>();
}
