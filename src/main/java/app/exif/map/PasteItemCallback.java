/*
 * Handles pick, rename and remove actions from the saved-location list for GpsCopyPasteDialog,
 * reaching its private state through that class's static accessors. A rename opens the shared name
 * dialog and comes back through PasteCallbackWrapper into applyName.
 */
package app.exif.map;

import android.view.View;

import app.exif.MetadataSet;
import app.photomap.PasteAdapter;

class PasteItemCallback implements PasteAdapter.PasteItemListener {

    final GpsCopyPasteDialog owner;
    final View view;


    PasteItemCallback(final GpsCopyPasteDialog owner, final View pasteGroup) {
        this.owner = owner;
        this.view = pasteGroup;
    }


    private void applyName(MetadataSet s, String name) {
        s.setName(name);
        // Saves the renamed entry with the flag set to true, then refreshes the list.
        GpsCopyPasteDialog.getApp(owner).addSavedGps(s, true);
        GpsCopyPasteDialog.getAdapter(owner).notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(MetadataSet location) {

        // send location back to activity
        if (GpsCopyPasteDialog.getListener(owner) != null) {
            // Without a listener, a pick is ignored and nothing else happens.
            GpsCopyPasteDialog.getListener(owner).onLocationPicked(GpsCopyPasteDialog.getSelf(owner), location);
        }
    }

    @Override
    public void onItemRenamed(final MetadataSet s) {

        // pass to name dialog
        GpsCopyPasteDialog.showNameDialogFrom(owner, s.getCoordinates(), s.getName(), new PasteCallbackWrapper(this, s));
    }

    @Override
    public void onItemRemoved(MetadataSet s) {

        // remove from saved list
        GpsCopyPasteDialog.getApp(owner).removeSavedGps(s);


        // hide section if list is empty
        if (GpsCopyPasteDialog.getApp(owner).getSavedGpsList().isEmpty()) {
            // pasteGroup is hidden once the last saved location is removed, matching its initial
            // hidden state.
            view.setVisibility(View.GONE);
        }


        // update adapter
        GpsCopyPasteDialog.getAdapter(owner).notifyDataSetChanged();
    }




    public static void applyNameStatic(PasteItemCallback owner, MetadataSet metadataSet, String string) {
        owner.applyName(metadataSet, string);
    }
}
