package com.nf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.util.NFFactory;
import com.nf.util.debug.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ActivityBase extends ComponentActivity {
    // 添加照片选择器
    private final ActivityResultLauncher<PickVisualMediaRequest> mPickerMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (GameEntry.Share().getShareCallBack() != null)
            GameEntry.Share().getShareCallBack().onCallBack(uri);
    });
    /**
     * Cached reflective handle, resolved on first use from the two names below.
     */
    Method mEnterForeground = null;
    String classNamePushMessageToUnity = "com.nf.service.PushMessageToUnity";
    String staticMethodName_EnterForeground = "EnterForeground";
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private final Map<String, Boolean> mNoteInitStauts = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GameEntry must be initialised before any of its managers are used below.
        GameEntry.init();
        // The manager calls back into this activity for handler messages and for onResume2.
        GameEntry.ActivityMgr().onCreate(this, new CBMessage() {
            @Override
            public void onCallBack(Message msg) {
                myHandleMessage(msg);
            }
        }, new CallBackObj() {
            @Override
            public void onCallBack(Object object) {
                onResume2();
            }
        });
        GameEntry.Share().setPickerMedia(mPickerMedia);
        // The permission and activity-result launchers are registered during onCreate and handed
        // to GameEntry, so other components can launch through them.
        ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                isGranted -> GameEntry.Permission().setCallBackObj(isGranted));
        GameEntry.Permission().setRequestMultiplePermissions(launcher);
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::myOnActivityResult);
        GameEntry.ActivityMgr().setActivityResultLauncher(activityResultLauncher);
    }

    public void renderView() {
        GameEntry.ActivityMgr().renderView();
    }

    public void myHandleMessage(Message msg) {
        NFDebug.LogD("myHandleMessage");
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameEntry.ActivityMgr().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEntry.ActivityMgr().onResume();
    }

    protected void onResume2() {
        enterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEntry.ActivityMgr().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameEntry.ActivityMgr().onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameEntry.ActivityMgr().onNewIntent(intent);
    }

    /**
     * Only RESULT_OK results are forwarded, always with request code 0. Cancelled results are
     * dropped.
     */
    protected void myOnActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            GameEntry.ActivityMgr().onActivityResult(0, result.getResultCode(), data);
        }
    }

    /**
     * The Play update flow's result (99007) reaches the manager with its own request code, so it
     * gets to the play core adapter; launcher results go through myOnActivityResult only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityCode.UPDATE_REQUEST_CODE) {
            GameEntry.ActivityMgr().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Manager and adapter teardown runs before the framework's onDestroy.
        NFDebug.LogD("app onDestroy");
        GameEntry.ActivityMgr().onDestroy();
        super.onDestroy();
    }

    protected void onStarted() {
    }

    protected void showSplash() {
        GameEntry.ActivityMgr().showSplash();
    }

    protected void closeSplash() {
        GameEntry.ActivityMgr().closeSplash();
    }

    /**
     * The lookup is retried on every call until it succeeds. The receiver passed to invoke is
     * ignored for a static method, and the argument is always an empty string.
     */
    protected void enterForeground() {
        try {
            if (mEnterForeground == null) {
                mEnterForeground = NFFactory.GetStaticMethod(classNamePushMessageToUnity, staticMethodName_EnterForeground, String.class);
            }
            if (mEnterForeground != null) {
                mEnterForeground.invoke(this, "");
            }
        } catch (IllegalAccessException e) {
            NFDebug.LogE("enterForeground IllegalAccessException error =" + e.getMessage());
        } catch (InvocationTargetException e) {
            NFDebug.LogE("enterForeground InvocationTargetException error =" + e.getMessage());
        }
    }

    public void showAd(final int searchIndex, final String key, final int px, final int py) {
    }

    public void testAction(String name, String key) {
    }

    public void showAdInspector(View view) {
        // Both managers may be absent. The inspector button is hidden only after the inspector is
        // shown.
        if (GameEntry.AdManager() != null && GameEntry.AdManager().getAdBase() != null) {
            GameEntry.AdManager().getAdBase().ShowAdInspector();
            GameEntry.ActivityMgr().setInspectorButton(false);
        }
    }

    /**
     * The first call for a name returns false and records it. Every later call for that name
     * returns true.
     */
    public boolean checkInit(String adapterName) {
        if (mNoteInitStauts.containsKey(adapterName)) {
            return Boolean.TRUE.equals(mNoteInitStauts.get(adapterName));
        } else {
            mNoteInitStauts.put(adapterName, true);
            return false;
        }
    }
}
