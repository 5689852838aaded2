/*
 * Shows a photo's GPS coordinates with a copy action, plus a list of saved locations to paste
 * from. Copying first asks for a name in a small text dialog. The named location is then stored in
 * the application's saved list and its title is copied to the clipboard. Once stored, the paste
 * list is revealed and a toast shown; a location already saved needs an overwrite confirmation
 * first. Picking a saved item hands it to the LocationPickListener. Helper classes in this package
 * chain dialog buttons and callbacks back into the private steps through the static forwarders at
 * the end.
 */
package app.exif.map;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import app.exif.MetadataSet;
import app.exif.Photo;
import app.photomap.PasteAdapter;
import app.storage.LogFactory;
import app.util3.FileSizes;

import net.garnovan.android.photoexifeditor.MainApplication;
import net.garnovan.android.photoexifeditor.R;

import org.apache.log4j.Logger;

public class GpsCopyPasteDialog extends DialogFragment {

    private static final String TAG = "p";


    // global variables
    private Logger logger;
    /**
     * Set only by newInstance; null when the fragment is created any other way.
     */
    private Photo photo;
    /**
     * This fragment itself, passed to LocationPickListener by PasteItemCallback through getSelf.
     */
    private GpsCopyPasteDialog self;
    private MainApplication app;


    // hold a local copy for copy
    private MetadataSet location;


    // adapter for the saved locations
    private PasteAdapter adapter;




    public interface LocationPickListener {
        void onLocationPicked(GpsCopyPasteDialog dialog, MetadataSet location);
    }
    /**
     * May be null, in which case picking a saved item does nothing.
     */
    private LocationPickListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // save self reference
        self = this;


        // logging
        logger = LogFactory.getLogger(TAG);


        // load global app
        app = (MainApplication) getActivity().getApplication();


        // initialize location from photo
        if (photo != null) {
            // Altitude is carried along with latitude and longitude; the empty name is replaced
            // when the user names the copy.
            location = new MetadataSet(photo.getLatitude(), photo.getLongitude(), photo.getAltitude(), "");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logger.debug("onCreateView");
        View view = inflater.inflate(R.layout.fragment_dialog_copy_paste_gps, container, false);


        // paste elements
        final View pasteGroup = view.findViewById(R.id.fragment_dialog_paste_group);
        // An empty saved list hides the paste section; showCopiedFeedback reveals it after the
        // first copy.
        final boolean hidePasteGroup = this.app.getSavedGpsList().isEmpty();
        if (hidePasteGroup) {
            pasteGroup.setVisibility(View.GONE);
        }


        // check if there is GPS loaded
        if (this.photo != null && this.photo.hasGps()) {


            // show copy group
            String coordinates = location.getCoordinates();
            ((MaterialTextView) view.findViewById(R.id.fragment_dialog_copied_gps)).setText(coordinates);


            // register copy click listener
            view.findViewById(R.id.fragment_dialog_copy).setOnClickListener(new GpsCopyClickListener(this, coordinates, pasteGroup));
        }
        else {
            // no place to copy from
            view.findViewById(R.id.fragment_dialog_copy_group).setVisibility(View.GONE);


            // show tag not present
            if (hidePasteGroup) {
                // The error appears only when there is neither a location to copy nor a saved one
                // to paste.
                view.findViewById(R.id.fragment_dialog_paste_error).setVisibility(View.VISIBLE);
            }
        }


        // load and populate paste list
        adapter = new PasteAdapter(getActivity(), app.getSavedGpsList(), new PasteItemCallback(this, pasteGroup));
        final RecyclerView listView = view.findViewById(R.id.fragment_dialog_paste_items);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);


        // return view
        return view;
    }


    // static instance accessors
    public static GpsCopyPasteDialog newInstance(Photo photo, LocationPickListener listener) {
        final GpsCopyPasteDialog fragment = new GpsCopyPasteDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, fragment.getTheme());
        fragment.photo = photo;
        // Both photo and listener are plain fields, so they must be set here before the fragment
        // is shown.
        fragment.listener = listener;
        return fragment;
    }


    /**
     * apply the basic copy method into the saved location
     */
    private void copyLocation(final View pasteGroup, String name) {


        // set entered name
        location.setName(name);


        // get title for clipboard format
        final String title = location.getTitle();


        // display message to user (either onComplete action or alert message)
        final Runnable action = new PasteRunnable(this, pasteGroup, title);
        // A new location is stored and feedback runs at once; for one already saved the user must
        // confirm before it is overwritten.
        if (this.app.addSavedGpsIfAbsent(location)) {
            action.run();
        }
        else {
            // show() does not block, so the clipboard copy below runs at once whether or not the
            // user later confirms; Cancel skips both the overwrite and the feedback.
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.copy_paste_location_copied)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.overwrite, new OverwriteClickListener(this, action))
                    .show();
        }


        // copy location to clipboard
        FileSizes.copyToClipboard(this.app.getApplicationContext(), title);
    }


    /**
     * takes a location and asks user for name
     */
    @SuppressLint("InflateParams")
    private void promptForName(String currentLocation, final View pasteGroup, final View errorMessage) {


        // setup input and title
        showNameDialog(currentLocation, "", new PasteCallbackAdapter(this, pasteGroup));
    }


    /**
     * setup view and display text with user input before hitting callback
     */
    @SuppressLint("SetTextI18n")
    private void showNameDialog(String currentLocation, String defaultText, final TextEntryCallback callback) {
        // customView is reused for each child; its last value is the EditText the OK listener
        // reads, so that element must stay last.
        View customView;


        // create layout
        final LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // labels
        customView = new TextView(requireContext());
        ((TextView) customView).setText(getString(R.string.msg_gps_copy_page_edit_name));
        linearLayout.addView(customView);
        customView = new TextView(requireContext());
        ((TextView) customView).setText(currentLocation);
        linearLayout.addView(customView);


        // create edit text
        customView = new EditText(requireContext());
        ((EditText) customView).setSingleLine();
        ((EditText) customView).setText(defaultText);
        // Back and outside taps are disabled, so the dialog ends only through Cancel, which does
        // nothing, or OK, which passes the text as typed, possibly empty, to the callback.
        linearLayout.addView(customView);


        // display input with buttons
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_name)
                .setView(linearLayout)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new NameDialogClickListener(callback, ((EditText) customView)))
                .show();
    }




    /**
     * this basic interface used to implement to receive names
     */
    interface TextEntryCallback {
        /**
         * Receives the text exactly as typed when OK is pressed; empty input is passed on too.
         */
        void onTextEntered(String input);
    }


    /**
     * called when copied title is ready
     *
     * display message to user
     */
    @SuppressLint("SetTextI18n")
    private void showCopiedFeedback(View pasteGroup, String title) {


        // show paste items
        if (pasteGroup.getVisibility() != View.VISIBLE) {
            pasteGroup.setVisibility(View.VISIBLE);
        }


        // update list
        this.adapter.notifyDataSetChanged();


        // display message to user
        final String message = String.format(this.app.getString(R.string.location_copied_to_clipboard), title);
        // The location_copied_to_clipboard resource is used as a format string with the title as
        // its argument.
        Toast.makeText(this.app.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    private void overwriteAndRun(Runnable action, DialogInterface dialog, int which) {
        // Stores location with the flag set to true before running the feedback, so the refreshed
        // list already contains the stored entry.
        this.app.addSavedGps(location, true);
        action.run();
    }




    public static void handleCopy(GpsCopyPasteDialog owner, View view, String string) {
        // Forwarders used by the helper listener classes, which cannot call these private methods
        // directly.
        owner.copyLocation(view, string);
    }

    public static void handleShowCopied(GpsCopyPasteDialog owner, View view, String string) {
        owner.showCopiedFeedback(view, string);
    }

    public static void handleTextConfirmed(TextEntryCallback textEntryCallback, EditText editText, DialogInterface dialogInterface, int i) {
        // Reads the field at click time, so the callback gets whatever is typed when OK is
        // pressed.
        textEntryCallback.onTextEntered(editText.getText().toString());
    }

    public static void handleOverwrite(GpsCopyPasteDialog owner, Runnable runnable, DialogInterface dialogInterface, int i) {
        owner.overwriteAndRun(runnable, dialogInterface, i);
    }

    public static void handleCopyClick(GpsCopyPasteDialog owner, String string, View view, View view2) {
        // The view passed here as pasteGroup is the one later feedback reveals.
        owner.promptForName(string, view, view2);
    }

    static LocationPickListener getListener(GpsCopyPasteDialog owner) {
        // Package-level accessors that give PasteItemCallback the listener, adapter, fragment and
        // application.
        return owner.listener;
    }

    static PasteAdapter getAdapter(GpsCopyPasteDialog owner) {
        return owner.adapter;
    }

    static GpsCopyPasteDialog getSelf(GpsCopyPasteDialog owner) {
        return owner.self;
    }

    static MainApplication getApp(GpsCopyPasteDialog owner) {
        return owner.app;
    }

    static void showNameDialogFrom(GpsCopyPasteDialog owner, String string, String string2, TextEntryCallback textEntryCallback) {
        owner.showNameDialog(string, string2, textEntryCallback);
    }
}
