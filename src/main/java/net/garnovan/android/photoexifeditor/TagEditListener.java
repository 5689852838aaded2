/*
 * Connects a captured-time edit view to CapturedTimeDialog. Starting an edit shows the dialog with
 * a TagValueCallback that carries this listener, the view and the tag. The dialog's answer comes
 * back through applyTagValue, which refreshes the view from the photo and then the save menu.
 */
package net.garnovan.android.photoexifeditor;

import app.exif.map.CapturedTimeDialog;

import listeners.ValueSelectionListener;

import net.garnovan.android.photoexifeditor.views.EditableExifValueView;
import net.garnovan.android.photoexifeditor.views.EditingEventListener;
import net.garnovan.android.photoexifeditor.views.TagEditViews.CapturedTimeEditView;

import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;

/**
 * Opens the captured-time dialog for the current photo when editing starts. Confirm and cancel do
 * nothing.
 */
class TagEditListener implements EditingEventListener {

    final ExifViewerActivity activity;
    final CapturedTimeEditView editView;
    final TagInfo tag;

    TagEditListener(ExifViewerActivity activity, CapturedTimeEditView editView, TagInfo tag) {
        this.activity = activity;
        this.editView = editView;
        this.tag = tag;
    }

    @Override
    public void onEditStarted(EditableExifValueView view) {
        // The photo is fetched when editing starts, so the dialog edits whichever photo is current
        // at that moment.
        CapturedTimeDialog dialog = CapturedTimeDialog.newInstance(ExifViewerActivity.getCurrentPhoto(activity));
        CapturedTimeEditView localEditView = editView;
        TagInfo localTag = tag;
        // Each edit creates a fresh callback, bound to the view and tag that were fixed when this
        // listener was built.
        ValueSelectionListener callback = new TagValueCallback(this, localEditView, localTag);
        dialog.setListener(callback);
        // The class name doubles as the fragment tag, so the fragment manager can find the shown
        // dialog by it.
        dialog.show(activity.getSupportFragmentManager(), CapturedTimeDialog.class.getName());
    }

    @Override
    public void onEditConfirmed(EditableExifValueView view) {
    }

    @Override
    public void onEditCancelled(EditableExifValueView view) {
    }

    /**
     * The value argument is ignored. The text is re-read from the current photo's tag, so the view
     * shows what the photo now holds.
     */
    private void setTagValue(CapturedTimeEditView editView, TagInfo tag, String value) {
        // getCurrentPhoto is read again at callback time, so the photo must still be current when
        // the dialog answers.
        editView.setValueText(ExifViewerActivity.getCurrentPhoto(activity).getStringValue(tag));
        // Called after every applied value, so the menu follows the change.
        ExifViewerActivity.refreshSaveMenu(activity);
    }

    /**
     * Static entry point used by TagValueCallback to reach the private setter.
     */
    public static void applyTagValue(TagEditListener listener, CapturedTimeEditView editView, TagInfo tag, String value) {
        listener.setTagValue(editView, tag, value);
    }
}
