/*
 * Passes a finished Play services task to the location picker dialog; it fires on success and on
 * failure alike, so the owner must check the task.
 */
package app.exif.map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {
    public final LocationPickerDialog owner;

    public TaskCompleteListener(LocationPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        owner.onLocationTask(task);
    }
}
