/*
 * A Play services completion listener that passes the finished Task to
 * PhotoMapActivity.callStartLocationUpdates. It fires whether the task succeeded, failed or was
 * cancelled, so the Task passed on carries that outcome.
 */
package app.ui.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

public final class PhotoMapTaskCompleteListener implements OnCompleteListener {
    public final PhotoMapActivity activity;

    public PhotoMapTaskCompleteListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        PhotoMapActivity.callStartLocationUpdates(this.activity, task);
    }
}
