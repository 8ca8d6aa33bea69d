/*
 * Measures how long the app stays paused so the activity manager can react when it returns.
 * onPause records a start time and sets isEnterBackground, unless the manager reports that
 * backgrounding should not count. The next onResume computes the elapsed milliseconds, passes them
 * to enterBackground, and then clears the flag.
 */
package com.nf.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.nf.entry.GameEntry
import com.nf.util.debug.NFDebug

class NFLifecycleObserver : DefaultLifecycleObserver {

    @JvmField
    var lock_screen_time_start: Long = 0

    @JvmField
    var lock_screen_time_end: Long = 0

    @JvmField
    var isEnterBackground: Boolean = false

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onResume")
        //离开后台的时间判断
        if(isEnterBackground){
            lock_screen_time_end = System.currentTimeMillis()
            val time = lock_screen_time_end - lock_screen_time_start
            GameEntry.ActivityMgr().enterBackground(time)
            lock_screen_time_start = 0
        }
        // Cleared on every resume, so a later resume without a counted pause reports nothing.
        isEnterBackground = false
    }

    override fun onPause(owner: LifecycleOwner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onPause")
        if(!GameEntry.ActivityMgr().getNotEnterBackground()){
            lock_screen_time_start = System.currentTimeMillis()
            isEnterBackground = true
        }
    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        NFDebug.LogD("nf_common_lib", "LifecycleObserver onDestroy")

    }

}
