package com.nf.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;

import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.util.debug.NFDebug;

import java.util.Map;

/**
 * Checks runtime permissions and asks for them through the launcher the activity registered; the
 * caller's callback gets whether the permission was granted.
 */
public class PermissionMgr {
    private ActivityResultLauncher<String[]> mRequestMultiplePermissions;
    private CallBackObj<Boolean> mCallBackObj;

    public boolean checkSelfPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setRequestMultiplePermissions(ActivityResultLauncher<String[]> launcher) {
        mRequestMultiplePermissions = launcher;
    }

    /**
     * An already granted permission is answered at once; otherwise the request goes out and the
     * answer comes through setCallBackObj.
     */
    public void needPermission(String permission, CallBackObj<Boolean> callBackObj) {
        if (checkSelfPermission(GameEntry.ActivityMgr().getActivity(), permission)) {
            callBackObj.onCallBack(true);
            return;
        }
        NFDebug.LogD("nf_common", "needPermission ", permission);
        mCallBackObj = callBackObj;
        mRequestMultiplePermissions.launch(new String[]{permission});
    }

    /**
     * The result of a request: granted when every permission asked for was granted.
     */
    public void setCallBackObj(Map<String, Boolean> results) {
        boolean granted = !results.isEmpty();
        for (Boolean value : results.values()) {
            granted = granted && Boolean.TRUE.equals(value);
        }
        CallBackObj<Boolean> callBackObj = mCallBackObj;
        mCallBackObj = null;
        if (callBackObj != null) {
            callBackObj.onCallBack(granted);
        }
    }
}
