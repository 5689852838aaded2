package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.Callback;

/**
 * Callback that forwards an item position to the presenter's click handler. The argument must be
 * an Integer, and null fails when unboxed.
 */
public final class CopyExifIntFunction implements Callback {
    public final CopyExifPresenter owner;

    public CopyExifIntFunction(CopyExifPresenter copyExifPresenter) {
        owner = copyExifPresenter;
    }

    @Override
    public final Object invoke(java.lang.Object position) {
        return CopyExifPresenter.handleItemClick(owner, (Integer) position);
    }
}
