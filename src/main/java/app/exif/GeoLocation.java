package app.exif;

import com.google.android.gms.maps.model.LatLng;

/**
 * A LatLng paired with a label for display.
 */
public class GeoLocation
{
    private LatLng location;
    private String label;

    /**
     * Constructor.
     * @param label The label for the location.
     * @param location The geographical coordinates.
     */
    public GeoLocation(String label, LatLng location)
    {
        this.label = label;
        this.location = location;
    }

    /** Returns the geographical coordinates of this location. */
    public LatLng getLocation()
    {
        return location;
    }

    /** Returns the label associated with this location. */
    public String getLabel()
    {
        return label;
    }
}
