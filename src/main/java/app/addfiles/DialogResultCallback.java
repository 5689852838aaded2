/*
 * Adapts the dialog's removeItemAt to a two-argument Kotlin function, so an item can be removed by
 * index and value.
 */
package app.addfiles;

import net.garnovan.android.heifconverter.ui.addfiles.AddFilesDialog;

import kotlin.jvm.functions.Function2;
import model.MediaItem;

public final class DialogResultCallback implements Function2 {

    public final AddFilesDialog dialog;

    public DialogResultCallback(AddFilesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Arguments other than an Integer and a MediaItem throw ClassCastException here.
        dialog.removeItemAt((Integer) p1, (MediaItem) p2);
        return kotlin.Unit.INSTANCE;
    }
}
