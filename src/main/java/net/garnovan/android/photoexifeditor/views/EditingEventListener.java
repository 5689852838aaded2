package net.garnovan.android.photoexifeditor.views;

/**
 *
 * A listener to notify the user when editing for an {@link EditableExifValueView}.
 *
 */
public interface EditingEventListener {
    /**
     * Notify when editing is cancelled by the user.
     *
     * @param valueView the {@link EditableExifValueView} that is currently selected to edit.
     */
    void onEditCancelled(EditableExifValueView valueView);

    /**
     * Notify when editing is confirmed by the user.
     *
     * @param valueView the {@link EditableExifValueView} that is currently selected to edit.
     */
    void onEditConfirmed(EditableExifValueView valueView);

    /**
     * Notify when editing is started.
     *
     * @param valueView the {@link EditableExifValueView} that is currently selected to edit.
     */
    void onEditStarted(EditableExifValueView valueView);
}
