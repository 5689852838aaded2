package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.LoadCallback;

/**
 * Two-argument callback that forwards an item position and checked state to the presenter's toggle
 * handler. Arguments must be an Integer and a Boolean; a null position fails when unboxed.
 */
public final class CopyExifIntBooleanFunction implements LoadCallback {
    public final CopyExifPresenter owner;

    public CopyExifIntBooleanFunction(CopyExifPresenter copyExifPresenter) {
        owner = copyExifPresenter;
    }

    @Override
    public final Object invoke(java.lang.Object position, java.lang.Object checked) {
        return CopyExifPresenter.handleItemToggle(owner, (Integer) position, (Boolean) checked);
    }
}
