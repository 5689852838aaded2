/*
 * Click listener for an adapter item: each click calls the holder's onItemClick with the stored
 * Function1, the holder itself and the clicked view.
 */
package app.addfiles;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewClickListener implements View.OnClickListener {

    public final Function1 listener;

    public final AddFilesAdapter.ItemViewHolder callback;

    /**
     * The first argument, the Function1, is stored in listener and the second, the holder, in
     * callback.
     */
    public ViewClickListener(Function1 callback, AddFilesAdapter.ItemViewHolder listener) {
        this.listener = callback;
        this.callback = listener;
    }

    @Override
    public final void onClick(View it) {
        callback.onItemClick(listener, callback, it);
    }
}
