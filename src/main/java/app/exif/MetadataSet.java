/*
 * Stores a saved place with fixed coordinates and address, and a name setName can change later;
 * getKey and getTitle derive lookup and display text from these, with CoordinateFormatter giving
 * degree-minute-second text.
 */
package app.exif;

import java.util.Locale;

import app.util3.CoordinateFormatter;

/**
 * A saved GPS place: position, a name the user gives it and its address.
 */
public class MetadataSet
{
    private final double latitude;
    private final double longitude;
    private String name;
    private final String address;

    public MetadataSet(double latitude, double longitude, String name, String address)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
    }

    /**
     * A place copied from a photo; it starts without a name, and the saved list keeps no altitude.
     */
    public MetadataSet(double latitude, double longitude, double altitude, String address)
    {
        // With the empty name, getTitle shows only the coordinates until setName gives one.
        this(latitude, longitude, "", address);
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAddress()
    {
        return address;
    }

    /** Places at the same position (to about 10 cm) share a key. */
    public String getKey()
    {
        // Locale.US keeps a dot separator on every device; 48.1234567 rounds to "48.123457".
        return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
    }

    public String getCoordinates()
    {
        return CoordinateFormatter.formatDegreesMinutesSeconds(latitude, true) + ", "
                + CoordinateFormatter.formatDegreesMinutesSeconds(longitude, false);
    }

    /** The name followed by the coordinates, or the coordinates alone. */
    public String getTitle()
    {
        return name == null || name.isEmpty() ? getCoordinates() : name + " (" + getCoordinates() + ")";
    }
}
