/*
 * The ArrayAdapter base holds the options and inflates the platform spinner rows. Both view
 * methods replace the text with the option's label field.
 */
package app.photomap;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.exif.ExifOption;
import app.exif.OptionList;

/**
 * Spinner adapter over the options of one EXIF tag: shows each option's label, the selected one in
 * bold in the drop-down.
 */
public class TagSpinnerAdapter extends ArrayAdapter<ExifOption> {

    /**
     * -1 matches no row, so no entry is bold until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    @SuppressWarnings("unchecked")
    public TagSpinnerAdapter(Context context, OptionList options) {
        super(context, android.R.layout.simple_spinner_item, options);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setSelectedPosition(int position) {
        // Nothing is notified; the bold row changes when drop-down rows are next built.
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).label);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).label);
        // Both typefaces are set because recycled views keep the last one applied.
        view.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
