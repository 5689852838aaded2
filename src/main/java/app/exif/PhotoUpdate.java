/*
 * Carries one photo's changes across a Parcel. writeToParcel writes the eight constructor values
 * and then the modified flag, and the Parcel constructor reads them back in exactly that order, so
 * CREATOR rebuilds an equal object. Only modified can change after construction, through
 * setModified, and it survives the round trip.
 */
package app.exif;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a save changed in one photo, handed back to the calling screen so it can update the media
 * store: the new name, the date taken in epoch milliseconds, the orientation in degrees and the
 * position, each null when unchanged. noLocation clears the stored position.
 */
public class PhotoUpdate implements Parcelable
{
    public final String uriString;
    public final String dataPath;
    public final String displayName;
    public final String dateTime;
    public final String orientation;
    public final boolean noLocation;
    public final String lat;
    public final String lng;
    /**
     * The public constructor never sets this, so a fresh update starts unmodified until
     * setModified is called.
     */
    private boolean modified;

    public PhotoUpdate(String uriString, String dataPath, String displayName, String dateTime,
                       String orientation, boolean noLocation, String lat, String lng)
    {
        this.uriString = uriString;
        this.dataPath = dataPath;
        this.displayName = displayName;
        this.dateTime = dateTime;
        this.orientation = orientation;
        this.noLocation = noLocation;
        this.lat = lat;
        this.lng = lng;
    }

    protected PhotoUpdate(Parcel in)
    {
        // The reads must follow the order used in writeToParcel; any reordering there shifts every
        // later field. noLocation travels as an int, and any nonzero value reads as true.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt() != 0, in.readString(), in.readString());
        // Read after delegating because the constructor has no parameter for it; it is the last
        // value written.
        modified = in.readInt() != 0;
    }

    public String getNewName()
    {
        return displayName;
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(uriString);
        dest.writeString(dataPath);
        dest.writeString(displayName);
        dest.writeString(dateTime);
        dest.writeString(orientation);
        // Booleans go through as 1 or 0 because the matching read uses readInt.
        dest.writeInt(noLocation ? 1 : 0);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeInt(modified ? 1 : 0);
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<PhotoUpdate> CREATOR = new Creator<PhotoUpdate>()
    {
        @Override
        public PhotoUpdate createFromParcel(Parcel in)
        {
            return new PhotoUpdate(in);
        }

        @Override
        public PhotoUpdate[] newArray(int size)
        {
            return new PhotoUpdate[size];
        }
    };
}
