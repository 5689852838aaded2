/*
 * A location-pick listener for GpsCopyPasteDialog. When a location is picked, it forwards the
 * dialog and the picked MetadataSet, unchanged, to applyTemplate on the activity bound at
 * construction.
 */
package app.ui.callbacks;

import app.exif.MetadataSet;

import app.exif.map.GpsCopyPasteDialog;

import net.garnovan.android.photoexifeditor.ExifViewerActivity;

public final class ExifViewerSelectionCallback implements GpsCopyPasteDialog.LocationPickListener {
    public final ExifViewerActivity activity;

    public ExifViewerSelectionCallback(ExifViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationPicked(GpsCopyPasteDialog dialog, MetadataSet metadata) {
        this.activity.applyTemplate(dialog, metadata);
    }
}
