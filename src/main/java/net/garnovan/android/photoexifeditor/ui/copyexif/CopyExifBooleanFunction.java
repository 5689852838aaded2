/*
 * Callback that casts its argument to Boolean and returns whatever
 * CopyExifDialog$Content$Options$Toggle.onToggleChanged gives for it.
 */
package net.garnovan.android.photoexifeditor.ui.copyexif;

import functions.Callback;

public final class CopyExifBooleanFunction implements Callback {

    @Override
    public final Object invoke(java.lang.Object value) {
        return CopyExifDialog$Content$Options$Toggle.onToggleChanged((Boolean) value);
    }
}
