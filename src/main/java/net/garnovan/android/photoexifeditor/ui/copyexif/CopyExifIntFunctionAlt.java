/*
 * Kotlin one-argument function bound to a CopyExifPresenter that forwards a list position to the
 * static CopyExifPresenter.applyToPhoto for that presenter and returns Unit.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CopyExifIntFunctionAlt implements Function1<Integer, Unit> {
    public final CopyExifPresenter owner;

    public CopyExifIntFunctionAlt(CopyExifPresenter copyExifPresenter) {
        owner = copyExifPresenter;
    }

    @Override
    public final Unit invoke(Integer position) {
        CopyExifPresenter.applyToPhoto(owner, position);
        return Unit.INSTANCE;
    }
}
