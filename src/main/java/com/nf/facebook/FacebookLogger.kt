/*
 * Forwards game analytics events to an event logger object that is created after the SDK bootstrap
 * steps succeed. initialize creates or reuses one shared instance and stores the activity on it.
 * It then subscribes that instance under the Facebook_Logger channel, so onFacebookListener
 * receives events, and runs the bootstrap steps before building appEventsLogger. Until
 * appEventsLogger exists, incoming logging events are dropped. Each event is logged with or
 * without a price, depending on how many arguments it carries.
 */
package com.nf.facebook

import android.annotation.SuppressLint
import android.os.Bundle
import com.facebook.appevents.j_2
import com.nf.CallBreakThree.AppActivity
import com.nf.adapter.BaseAdapter
import com.nf.event.NFEvent
import com.nf.notification.NFNotification
import com.nf.util.NFBundle
import logging.DebugLog
import sdk.SdkBootstrap

class FacebookLogger() : BaseAdapter() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var instance: FacebookLogger? = null
        /**
         * Stays null if any bootstrap step throws, and onFacebookListener then ignores every
         * logging event.
         */
        @JvmField
        var appEventsLogger: j_2? = null

        @JvmStatic
        fun initialize(mActivity: AppActivity) {
            // On repeated calls the existing instance is kept, and only the activity is replaced
            // before subscribing again.
            if (instance == null)
                instance = FacebookLogger()
            instance!!.mActivity = mActivity
            NFNotification.Subscribe("Facebook_Logger", instance, "onFacebookListener")

            try {
                // Set up the SDK before creating the event logger
                synchronized(SdkBootstrap::class.java) {
                    SdkBootstrap.initialize(instance!!.mActivity)
                }
                SdkBootstrap.configure()
                SdkBootstrap.start()
                appEventsLogger = j_2(instance!!.mActivity)
            } catch (e: Exception) {
                // Failures are only logged, and appEventsLogger keeps whatever value it held
                // before.
                DebugLog.logException("nf_facebook_lib", e)
            }
        }
    }

    init {
        LogVersionName("nf_facebook_lib", "com.nf.facebook.lib.BuildConfig")
    }

    override fun onDestroy() {
    }

    private fun onFacebookListener(event: NFEvent?) {
        if (event == null) {
            return
        }
        if (event.mType.equals("LogEvent")) {
            if (appEventsLogger == null) {
                return
            }
            // More than two arguments mean name, price and parameters. With a count of 3, index 1
            // is cast to Double and index 2 to Bundle. With a count of 2, index 1 is the Bundle.
            if (event.getCount() > 2) {
                val eventName = event.getString(0)
                val price = event.getObject(1) as Double
                val bundle = event.getObject(2) as Bundle
                appEventsLogger?.let { it.a.e(eventName, price, bundle) }
            } else {
                val eventName = event.getString(0)
                val bundle = event.getObject(1) as Bundle
                appEventsLogger?.let { it.a.d(bundle, eventName) }
            }
        } else if (event.mType.equals("LogEvent_NFBundle")) {
            if (appEventsLogger == null) {
                return
            }
            // Index 1 holds an NFBundle wrapper, and only its inner Bundle is passed on to the
            // logger.
            val nf_bundle = event.getObject(1) as NFBundle
            val eventName = event.getString(0)
            val bundle = nf_bundle.bundle
            appEventsLogger?.let { it.a.d(bundle, eventName) }
        }
    }

}
