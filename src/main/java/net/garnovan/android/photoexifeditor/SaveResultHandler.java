/*
 * Holds all its inputs as final fields, because the callback runs after construction and reads
 * them then. A success only appends a path to the shared resultPaths list, and onStart ignores
 * progress. A failure always ends in ExifViewerActivity.addPhotoStoreUpdate, with the same list,
 * index, photo and flags it was built with.
 */
package net.garnovan.android.photoexifeditor;

import java.util.List;

import errors.PhotoAccessException;

import app.exif.Photo;
import app.exif.ValueHolder;

/**
 * Per-photo load callback. A success records the path, and a failure hands the photo on to the
 * store-update path.
 */
class SaveResultHandler implements Photo.Callback {

    final ExifViewerActivity activity;
    final List photos;
    final int index;
    final List remaining;
    final Photo photo;
    /**
     * flagA and flagB are only passed on, unchanged, to addPhotoStoreUpdate.
     */
    final boolean flagA;
    final boolean flagB;
    final List resultPaths;
    final String customPath;

    SaveResultHandler(ExifViewerActivity activity, List photos, int index, List remaining, Photo photo, boolean flagA, boolean flagB, List resultPaths, String customPath) {
        this.activity = activity;
        this.photos = photos;
        this.index = index;
        this.remaining = remaining;
        this.photo = photo;
        this.flagA = flagA;
        this.flagB = flagB;
        this.resultPaths = resultPaths;
        this.customPath = customPath;
    }

    @Override
    public void onStart(Photo.SaveResult progress) {
    }

    @Override
    public void onSuccess(Photo.SaveResult result) {
        // customPath, when set, takes priority over the photo's own file path.
        String path = customPath;
        if (path == null) {
            path = photo.getFile().getPath();
        }
        // resultPaths is the caller's list, not a copy, so paths from several handlers collect
        // there in callback order.
        resultPaths.add(path);
    }

    @Override
    public void onFailure(Exception error) {
        // On an access error the entry's text is reset to the holder default before the update is
        // queued.
        if (error instanceof PhotoAccessException) {
            // The entry at index must be a ValueHolder, or the cast throws ClassCastException
            // before the update is queued.
            ValueHolder holder = (ValueHolder) photos.get(index);
            holder.text = ValueHolder.defaultText;
        }
        ExifViewerActivity.addPhotoStoreUpdate(activity, remaining, photos, index, photo, flagA, flagB);
    }
}
