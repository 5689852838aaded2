/*
 * Kotlin two-argument function bound to a CopyExifPresenter; each invocation passes the position
 * and checked flag to the static CopyExifPresenter.setItemChecked for that presenter and returns
 * Unit.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CopyExifIntBooleanFunction implements Function2<Integer, Boolean, Unit> {
    public final CopyExifPresenter owner;

    public CopyExifIntBooleanFunction(CopyExifPresenter copyExifPresenter) {
        owner = copyExifPresenter;
    }

    @Override
    public final Unit invoke(Integer position, Boolean checked) {
        CopyExifPresenter.setItemChecked(owner, position, checked);
        return Unit.INSTANCE;
    }
}
