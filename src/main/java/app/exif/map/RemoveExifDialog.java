/*
 * Builds a multi-choice alert from the EditableExifValueView rows currently inside the activity's
 * content view. onCreateDialog collects them with findRows and labels each from TagNames,
 * optionally adding the current value. Ticks are mirrored into checked. Because rows and checked
 * share indexes, removeChecked maps tick i back to row i, clears it in place and passes the
 * cleared rows to the listener. If setListener was never called, confirming still clears the
 * ticked rows, but nothing is reported.
 */
package app.exif.map;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.exif.Photo;
import app.exif.TagNames;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.ExposureTimeEditView;
import net.garnovan.android.photoexifeditor.views.TagEditViews.GeoDirectionEditView;

/**
 * Lets the user tick which of the viewer's tag rows that hold a value to clear. The ticked rows are
 * emptied (an empty value removes the tag on save) and handed to the listener, which writes them
 * into the photo. The location row is left out: it has its own editor.
 */
public class RemoveExifDialog extends DialogFragment {

    /**
     * When true, each label gets ": " and the row's current value appended.
     */
    private boolean showValues;
    private Function1<? super List<EditableExifValueView>, Unit> listener;
    private final List<EditableExifValueView> rows = new ArrayList<>();
    /**
     * Parallel to rows and rebuilt by every onCreateDialog, so all items start unticked.
     */
    private boolean[] checked;

    public static RemoveExifDialog newInstance(Photo photo, boolean showHumanReadable) {
        // The rows are the viewer's own, which already show this photo's values.
        RemoveExifDialog fragment = new RemoveExifDialog();
        fragment.showValues = showHumanReadable;
        return fragment;
    }

    public void setListener(Function1<? super List<EditableExifValueView>, Unit> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Cleared first so that a recreated dialog does not append the rows twice and push them
        // out of line with checked.
        rows.clear();
        findRows(requireActivity().findViewById(android.R.id.content));
        String[] labels = new String[rows.size()];
        for (int i = 0; i < labels.length; i++) {
            // For example, with showValues false a row whose label is "Model" shows just "Model";
            // with it true the same row shows "Model: " followed by its value.
            labels[i] = TagNames.getInstance().getLabel(rows.get(i).getTagInfo()) + (showValues ? ": " + rows.get(i).getValue() : "");
        }
        checked = new boolean[labels.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.action_remove_exif)
                .setNegativeButton(android.R.string.cancel, null);
        // With no removable rows, only a message and Cancel are shown, so removeChecked can never
        // run on an empty list.
        if (labels.length == 0) {
            return builder.setMessage(R.string.remove_exif_nothing).create();
        }
        // The click handler keeps checked in step with the user's ticks, and the same array
        // supplies the initial unticked state.
        return builder.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.remove_exif_confirm, (dialog, which) -> removeChecked())
                .create();
    }

    private void findRows(View view) {
        if (view instanceof EditableExifValueView) {
            EditableExifValueView row = (EditableExifValueView) view;
            Object value = row.getValue();
            // Skips rows with no tag info, geo-direction rows, and rows whose value is null, empty
            // text or the unknown placeholder.
            if (row.getTagInfo() != null && !(row instanceof GeoDirectionEditView) && value != null
                    && !value.toString().isEmpty() && !value.equals(getString(R.string.exif_value_unknown))) {
                rows.add(row);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findRows(group.getChildAt(i));
            }
        }
    }

    private void removeChecked() {
        List<EditableExifValueView> removed = new ArrayList<>();
        // Index i is the same position in rows, because both were built from one findRows pass.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                EditableExifValueView row = rows.get(i);
                if (row instanceof ExposureTimeEditView) {
                    // Its value is the fraction, which a text that is not a number clears.
                    ((ExposureTimeEditView) row).setValue("");
                } else {
                    row.setValueText("");
                }
                removed.add(row);
            }
        }
        // Only non-empty selections are reported, so the listener never receives an empty list.
        if (listener != null && !removed.isEmpty()) {
            listener.invoke(removed);
        }
    }
}
