// Stands in for androidx.activity.ComponentActivity (androidx.activity, served only as AAR): an
// Activity with the activity-result API. Launchers go through startActivityForResult, or
// requestPermissions for the permission contract, and the answers reach the registered callbacks.
// It also starts the process lifecycle (ProcessLifecycleOwner) the way lifecycle-process's startup
// initializer does in an app.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class ComponentActivity extends Activity {
    private static final int REQUEST_CODE_BASE = 0x7F00;

    private final List<Registration<?, ?>> mRegistrations = new ArrayList<>();

    private static final class Registration<I, O> {
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;

        Registration(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void dispatch(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProcessLifecycleOwner.init(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each registration gets its own request code (REQUEST_CODE_BASE + its index).
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback) {
        // Registration is accepted at any time in this stub, and codes count up from
        // REQUEST_CODE_BASE; the library throws IllegalStateException once the activity is at
        // least STARTED, and picks random request codes.
        final int requestCode = REQUEST_CODE_BASE + mRegistrations.size();
        mRegistrations.add(new Registration<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                // This stub always starts the request; the library first asks the contract for a
                // synchronous result, such as permissions already granted, and then answers with
                // no dialog.
                Intent intent = contract.createIntent(ComponentActivity.this, input);
                if (ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    String[] permissions = intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS);
                    requestPermissions(permissions != null ? permissions : new String[0], requestCode);
                } else {
                    startActivityForResult(intent, requestCode);
                }
            }
        };
    }

    private boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode - REQUEST_CODE_BASE;
        if (index < 0 || index >= mRegistrations.size()) {
            return false;
        }
        mRegistrations.get(index).dispatch(resultCode, data);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent()
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        if (!dispatchResult(requestCode, RESULT_OK, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
