/*
 * Checks that GameEntry.Permission asks for a runtime permission through the activity and answers
 * the callback once the result arrives, or at once when the permission is already granted.
 */
package com.nf.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionMgrTest {

    @Test
    public void requestAnswersThroughTheLauncher() {
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        // CAMERA is not yet granted, so a request is made and the callback waits for the result.
        GameEntry.Permission().needPermission(Manifest.permission.CAMERA, answers::add);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals("[]", answers.toString());

        // The grant is set on the application first so that later checks see it. The result then
        // passed to the activity answers true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[true]", answers.toString());

        // granted now: answered at once, nothing asked
        GameEntry.Permission().needPermission(Manifest.permission.CAMERA, answers::add);
        assertEquals("[true, true]", answers.toString());
        // The last request is still the CAMERA one, which shows the second call made no new
        // request.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());

        GameEntry.Permission().needPermission(Manifest.permission.RECORD_AUDIO, answers::add);
        request = shadowOf(activity).getLastRequestedPermission();
        // A denied result answers false, and each call answers exactly once.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[true, true, false]", answers.toString());
    }
}
