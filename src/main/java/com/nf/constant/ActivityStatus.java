package com.nf.constant;

/**
 * The activity's lifecycle state as ActivityMgr records it.
 */
public enum ActivityStatus {
    Resume,
    Pause,
    Stop
}
