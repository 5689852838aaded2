package app.addfiles;

import android.view.View;

import functions.Callback;

public final class ViewClickListener implements View.OnClickListener {

    public final Callback listener;

    public final AddFilesAdapter.ItemViewHolder callback;

    /**
     * The field names are crossed. listener stores the Callback argument, and callback stores the
     * view holder.
     */
    public ViewClickListener(Callback callback, AddFilesAdapter.ItemViewHolder listener) {
        this.listener = callback;
        this.callback = listener;
    }

    @Override
    public final void onClick(View it) {
        AddFilesAdapter.ItemViewHolder.onItemClick(listener, callback, it);
    }
}
