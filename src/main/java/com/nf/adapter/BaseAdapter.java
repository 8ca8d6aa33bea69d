/*
 * Shared lifecycle base for platform adapters: every hook is an empty default for subclasses to
 * override, while the adapter keeps the current activity, a parsed parameter object and a channel
 * string. onDestroy drops the activity reference. GetParameterChannel lazily derives and caches
 * the channel suffix.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson2.JSONObject;

import com.nf.util.NFString;

public class BaseAdapter extends VersionAdapter {

    protected JSONObject mParaObject;

    protected boolean _isDebug = false;

    protected boolean isInit = false;

    protected String mParameterChannel = "";

    private String mParameter = "";

    protected Activity mActivity;

    @Deprecated
    public void initApplication(Application application) {
    }

    public void init(Application application) {
    }

    public void Init(Application application) {
    }

    public void initSdk() {
    }

    public void init(Activity activity) {
    }

    public void init() {
    }

    public void Init(Activity activity) {
    }

    public void onResume(Bundle savedInstanceState) {

    }

    public void handlePushData(boolean b) {}

    public void myHandleMessage(Message message){}

    public void onStop() {
    }

    public void onDestroy() {
        // Releases the activity so a destroyed screen is not held; GetActivity returns null
        // afterwards until a subclass stores a new one.
        mActivity = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public JSONObject ParaObject() {
        return mParaObject;
    }

    public Activity GetActivity() {
        return mActivity;
    }

    public String GetParameterChannel() {
        // The first call fixes the value, for example a channel "cn" gives "_cn". Even an empty
        // channel yields "_", which is non-empty, so later changes to mParameterChannel are never
        // picked up.
        if (NFString.IsNullOrEmpty(mParameter)) {
            mParameter = "_" + mParameterChannel;
        }
        return mParameter;
    }
}
