// Stands in for androidx.activity.result.ActivityResultCallback (androidx.activity, served only as
// AAR): receives the parsed result of a launch.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
