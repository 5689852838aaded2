/*
 * The base ArrayAdapter holds the list and recycles rows from simple_list_item_2. getView then
 * replaces the first line with the label and the second with latitude and longitude, each in
 * degrees, minutes and seconds, joined by a comma.
 */
package app.photomap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.exif.GeoLocation;
import app.util3.CoordinateFormatter;

/**
 * List adapter of map search results: the place's label and its coordinates.
 */
public class SearchResultAdapter extends ArrayAdapter<GeoLocation> {

    public SearchResultAdapter(Context context, List<GeoLocation> results) {
        // text1 is named as the base class's text field, which getView then overwrites.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, results);
    }

    /** Replaces the results with the given ones. */
    public void setItems(List<GeoLocation> results) {
        // With ArrayAdapter's default notify-on-change, both calls refresh the list.
        clear();
        addAll(results);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GeoLocation result = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(result.getLabel());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                CoordinateFormatter.formatDegreesMinutesSeconds(result.getLocation().latitude, true) + ", "
                        + CoordinateFormatter.formatDegreesMinutesSeconds(result.getLocation().longitude, false));
        return view;
    }
}
