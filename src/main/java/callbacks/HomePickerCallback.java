/*
 * Holds the activity and passes each result list of document URIs unchanged to HomeActivity's
 * static forwardPickedPhotos. Under that contract, a cancelled pick arrives as an empty list.
 */
package callbacks;

import java.util.List;

import androidx.activity.result.ActivityResultCallback;

import net.garnovan.android.photoexifeditor.HomeActivity;

/**
 * Hands the documents picked in the system picker (OpenMultipleDocuments) to the activity.
 */
public final class HomePickerCallback implements ActivityResultCallback<List<android.net.Uri>> {
    public final HomeActivity activity;

    public HomePickerCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(List<android.net.Uri> result) {
        HomeActivity.forwardPickedPhotos(this.activity, result);
    }
}
