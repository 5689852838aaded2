/*
 * Each bound row fills the title and address from one MetadataSet. It wires its three click
 * targets to the matching PasteItemListener method, passing that set. The adapter neither edits
 * the list nor notifies itself, so the owner changes the list it passed in and then calls a notify
 * method.
 */
package app.photomap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.exif.MetadataSet;

import net.garnovan.android.photoexifeditor.R;

/**
 * Rows of the saved locations (the list itself, so changes show after notifyDataSetChanged): a tap
 * picks one, the buttons rename or remove it.
 */
public class PasteAdapter extends RecyclerView.Adapter<PasteAdapter.ViewHolder> {

    public interface PasteItemListener {
        void onItemClicked(MetadataSet location);

        void onItemRenamed(MetadataSet location);

        void onItemRemoved(MetadataSet location);
    }

    private final LayoutInflater inflater;
    private final List<MetadataSet> locations;
    /**
     * Called without a null check on every tap, so it must be non-null.
     */
    private final PasteItemListener listener;

    public PasteAdapter(Context context, List<MetadataSet> locations, PasteItemListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.locations = locations;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(inflater.inflate(R.layout.adapter_paste_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MetadataSet location = locations.get(position);
        holder.title.setText(location.getTitle());
        holder.address.setText(location.getAddress());
        // Listeners are set on every bind so that a recycled row reports the set it now shows.
        // They capture the set, not the position.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(location));
        holder.rename.setOnClickListener(v -> listener.onItemRenamed(location));
        holder.remove.setOnClickListener(v -> listener.onItemRemoved(location));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Looks each view up once per row; the ids must exist in adapter_paste_item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView address;
        final View rename;
        final View remove;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.adapter_paste_item_title);
            address = view.findViewById(R.id.adapter_paste_item_address);
            rename = view.findViewById(R.id.adapter_paste_item_rename);
            remove = view.findViewById(R.id.adapter_paste_item_remove);
        }
    }
}
