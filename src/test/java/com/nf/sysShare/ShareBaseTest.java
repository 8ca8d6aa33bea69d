/*
 * Checks the image share flow started through GameEntry.Share(). An ImageOnly share first opens
 * the system image picker for a result. A picked image then opens a chooser around ACTION_SEND
 * carrying the image and the text, while a cancelled pick starts nothing.
 */
package com.nf.sysShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareBaseTest {

    @Test
    public void pickedImageGoesToTheShareSheet() {
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The share does not send at once; it first launches the picker and waits for its result.
        GameEntry.Share().share(activity, ShareBase.MediaType.ImageOnly, "look");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Clears the recorded launches so the next read sees only what the picker result starts.
        shadow.clearNextStartedActivities();
        Uri picked = Uri.parse("content://media/picker/0/1");
        // The returned data URI becomes EXTRA_STREAM of the wrapped send intent, and the text
        // passed to share becomes EXTRA_TEXT.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(picked, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));

        // nothing picked: nothing shared
        GameEntry.Share().share(activity, ShareBase.MediaType.ImageOnly, "look");
        pick = shadow.getNextStartedActivityForResult();
        shadow.clearNextStartedActivities();
        // A cancelled pick with no data intent leaves nothing started.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
