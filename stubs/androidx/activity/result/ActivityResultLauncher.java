// Stands in for androidx.activity.result.ActivityResultLauncher (androidx.activity, served only as
// AAR): starts the request of the contract it was registered with.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
