package com.nf.sysShare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.nf.cinterface.CallBackObj;
import com.nf.util.debug.NFDebug;

/**
 * System share: the player picks media with the photo picker the activity registered, and the
 * picked item goes to the system share sheet with the given text.
 */
public class ShareBase {
    public enum MediaType {
        ImageOnly
    }

    private ActivityResultLauncher<PickVisualMediaRequest> mPickerMedia;
    private CallBackObj<Uri> mShareCallBack;

    public void setPickerMedia(ActivityResultLauncher<PickVisualMediaRequest> pickerMedia) {
        mPickerMedia = pickerMedia;
    }

    /**
     * Told the picked item's Uri (null when the player picked nothing).
     */
    public CallBackObj<Uri> getShareCallBack() {
        return mShareCallBack;
    }

    public void share(Activity activity, MediaType mediaType, String text) {
        mShareCallBack = uri -> {
            if (uri == null) {
                NFDebug.LogD("nf_common", "share: nothing picked");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, null));
        };
        mPickerMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }
}
