package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.Callback;

/**
 * Callback that forwards an item position to the presenter's action handler rather than its click
 * handler. The argument must be a non-null Integer.
 */
public final class CopyExifIntFunctionAlt implements Callback {
    public final CopyExifPresenter owner;

    public CopyExifIntFunctionAlt(CopyExifPresenter copyExifPresenter) {
        owner = copyExifPresenter;
    }

    @Override
    public final Object invoke(java.lang.Object position) {
        return CopyExifPresenter.handleItemAction(owner, (Integer) position);
    }
}
