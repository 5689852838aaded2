/*
 * Holds one entry and, for image files, what was read from it: the format guessed from its first
 * bytes, the parsed metadata and its EXIF part, GPS position, altitude, direction, accuracy and
 * pixel size. loadExif fills all of this at once and also runs lazily from getMetadata and
 * buildOutputSet. Getters answer from pending edits in changes before the file's values. Saving
 * builds an output set from the file's EXIF plus the edits, rewrites the image into a cache file,
 * copies it over the file, then restores the old modification time, renames and reloads. Many
 * methods are aliases forwarding to one of these.
 */
package app.exif;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import org.apache.commons.imaging.ImageFormat;
import org.apache.commons.imaging.ImageFormats;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.common.RationalNumber;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.GpsTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.fieldtypes.FieldType;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoGpsText;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoXpString;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputField;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.storage.StorageHelper;
import app.util3.CoordinateFormatter;
import app.util3.FileSizes;
import errors.PhotoAccessException;
import kotlin.Pair;

/**
 * A file or folder entry with the EXIF of its image, read through commons-imaging. Tag edits are
 * kept in memory until saveExif (or writeExifToTemp) writes them into the JPEG. Sentinels:
 * Integer.MAX_VALUE is an unknown int value, MULTIPLE_VALUES marks values that differ across
 * merged photos, a direction of 360 means no direction, and Float.MAX_VALUE no altitude or
 * accuracy.
 */
public class Photo extends ExifFileInfo
{
    public static final String[] SUPPORTED_MIME_TYPES = {"image/*"};
    public static final String[] PICK_IMAGE_MIME_TYPES = {"image/jpeg"};
    /**
     * One below Integer.MAX_VALUE so it never collides with the unknown sentinel; isValidIntValue
     * rejects both.
     */
    public static final int MULTIPLE_VALUES = 2147483646;
    public static final double NO_DIRECTION = 360;
    public static final double NO_VALUE = Float.MAX_VALUE;

    /** The Uri a write-permission request was made for, while that request is pending. */
    public Uri recoverableUri;

    /**
     * Stays UNKNOWN for folders, since only files are sniffed, so isJpeg is false for them.
     */
    private ImageFormat format = ImageFormats.UNKNOWN;
    private ImageMetadata metadata;
    private TiffImageMetadata exif;
    /**
     * Set at the start of every load, even a failing one, so getMetadata does not retry; the
     * failure is kept in loadError.
     */
    private boolean loaded;
    private Exception loadError;
    /**
     * Pending edits in the order first made. A null value means the tag is removed on save, which
     * is why getters test containsKey rather than the value.
     */
    private final Map<TagInfo, Object> changes = new LinkedHashMap<>();
    /**
     * The changed flags make buildOutputSet rewrite the position or direction tags; otherwise
     * those tags stay as the file had them.
     */
    private boolean gps, gpsChanged, directionChanged;
    private double latitude, longitude;
    private double altitude = NO_VALUE, accuracy = NO_VALUE, direction = NO_DIRECTION;
    private String address;
    /**
     * Integer.MAX_VALUE until a bounds decode gives a positive size.
     */
    private int width = Integer.MAX_VALUE, height = Integer.MAX_VALUE;
    /**
     * Recorded only for plain files; for content Uris it stays null and keepLastModified has
     * nothing to restore.
     */
    private Long originalInfo;
    private Bitmap thumbnail;

    /**
     * @throws ExceptionInInitializerError when a file entry cannot be read or is no image.
     */
    public Photo(ContentResolver resolver, Uri uri, File file)
    {
        super(resolver, uri, file);
        if (!isFile())
            return;
        try (InputStream in = openInput())
        {
            byte[] head = new byte[64];
            // Only the first 64 bytes are read for format guessing; a shorter file passes what it
            // has, and an empty one is UNKNOWN and rejected below.
            int n = in.read(head);
            format = n > 0 ? Imaging.guessFormat(java.util.Arrays.copyOf(head, n)) : ImageFormats.UNKNOWN;
        }
        catch (Exception e)
        {
            throw new ExceptionInInitializerError("Cannot read " + getDisplayName() + ": " + e.getMessage());
        }
        if (format == ImageFormats.UNKNOWN)
            throw new ExceptionInInitializerError("Not an image: " + getDisplayName());
    }

    /** Receives the outcome of saveExif. The callers have the two outcomes the other way round:
     * onFailure(Exception) is called once the file is written (with a PhotoAccessException when
     * only the rename failed, else null), onSuccess(SaveResult) when the file was not written. */
    public interface SaveListener
    {
        void onStart(SaveResult result);

        void onSuccess(SaveResult result);

        void onFailure(Exception warning);
    }

    /**
     * Declares no members beyond SaveListener.
     */
    public interface Callback extends SaveListener
    {
    }

    public static class SaveResult
    {
        public final Photo photo;
        /**
         * Null in onStart; in onSuccess the exception that stopped the write.
         */
        public final Exception error;

        SaveResult(Photo photo, Exception error)
        {
            this.photo = photo;
            this.error = error;
        }
    }

    public enum WriteResult
    {
        EXIF_WRITTEN_TO_TEMP,
        FAILED
    }

    // ---- loading

    public void loadExif()
    {
        // Cleared so a later good load replaces an earlier failure.
        loaded = true;
        loadError = null;
        if (!isFile())
            return;
        try
        {
            File f = getFile();
            // A readable plain file is parsed from its path; anything else, such as a content Uri,
            // through openInput.
            metadata = f != null && f.isFile() ? Imaging.getMetadata(f) : readMetadata();
            // JPEG metadata yields its EXIF part and TIFF metadata is EXIF itself; any other
            // format leaves exif null, so tag getters find nothing.
            exif = metadata instanceof JpegImageMetadata ? ((JpegImageMetadata) metadata).getExif()
                    : metadata instanceof TiffImageMetadata ? (TiffImageMetadata) metadata : null;
            if (f != null && f.isFile())
                originalInfo = f.lastModified();
        }
        catch (Exception e)
        {
            metadata = null;
            exif = null;
            loadError = e;
        }
        // Runs even after a failed parse, then only resetting the GPS state.
        readGps();
        try (InputStream in = openInput())
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the size without allocating pixels; a failure or zero
            // size leaves width and height as they were.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (options.outWidth > 0 && options.outHeight > 0)
            {
                width = options.outWidth;
                height = options.outHeight;
            }
        }
        catch (Exception ignored) {}
    }

    private ImageMetadata readMetadata() throws Exception
    {
        try (InputStream in = openInput())
        {
            // The display name goes along as the file name hint for format detection from a
            // stream.
            return Imaging.getMetadata(in, getDisplayName());
        }
    }

    private void readGps()
    {
        // Reset first so a reload after saving shows only what the file now holds; latitude and
        // longitude keep old values but are written only while gps is true.
        gps = false;
        altitude = accuracy = NO_VALUE;
        direction = NO_DIRECTION;
        gpsChanged = directionChanged = false;
        if (exif == null)
            return;
        try
        {
            // An unreadable GPS block leaves gps false, while altitude, direction and accuracy are
            // still read below.
            TiffImageMetadata.GPSInfo info = exif.getGPS();
            if (info != null)
            {
                latitude = info.getLatitudeAsDegreesNorth();
                longitude = info.getLongitudeAsDegreesEast();
                gps = true;
            }
        }
        catch (Exception ignored) {}
        // A ref of 1 means below sea level, as the EXIF standard defines: 12.5 with ref 1 becomes
        // -12.5. A missing ref reads as Integer.MAX_VALUE and keeps the value positive.
        double value = readDouble(GpsTagConstants.GPS_TAG_GPS_ALTITUDE);
        if (!Double.isNaN(value))
            altitude = readInt(GpsTagConstants.GPS_TAG_GPS_ALTITUDE_REF) == 1 ? -value : value;
        // A missing tag reads as NaN and leaves direction at 360.
        value = readDouble(GpsTagConstants.GPS_TAG_GPS_IMG_DIRECTION);
        if (!Double.isNaN(value))
            direction = value;
        // Every field is scanned, as the tag is matched by number within the GPS directory; an
        // unreadable value keeps the previous accuracy.
        for (TiffField field : exif.getAllFields())
        {
            // GPSHPositioningError (0x1F) has no constant in this commons-imaging version.
            if (field.getDirectoryType() == TiffDirectoryConstants.DIRECTORY_TYPE_GPS && field.getTag() == 0x1F)
            {
                try
                {
                    accuracy = field.getDoubleValue();
                }
                catch (Exception ignored) {}
            }
        }
    }

    /**
     * isExifLoaded, isInfoLoaded and isMetaLoaded share the one flag, as loadInfo and loadMetadata
     * both call loadExif.
     */
    public boolean isExifLoaded()
    {
        return loaded;
    }

    public boolean isInfoLoaded()
    {
        return loaded;
    }

    public void loadInfo()
    {
        loadExif();
    }

    public boolean isMetaLoaded()
    {
        return loaded;
    }

    public void loadMetadata()
    {
        loadExif();
    }

    public boolean isJpeg()
    {
        return format == ImageFormats.JPEG;
    }

    /**
     * Only JPEGs count as valid, matching the JPEG ExifRewriter used for writing.
     */
    public boolean isValid()
    {
        return isJpeg();
    }

    public ImageMetadata getMetadata()
    {
        // Loads on first access; after a failed load this returns null without retrying.
        if (!loaded)
            loadExif();
        return metadata;
    }

    public ImageMetadata getTagNode()
    {
        return getMetadata();
    }

    public ImageMetadata rootNode()
    {
        return getMetadata();
    }

    // ---- tag values

    private TiffField findField(TagInfo tag)
    {
        if (exif == null || tag == null)
            return null;
        try
        {
            // The exact match looks only in the tag's own directory; the fallback accepts the same
            // tag in any directory. Lookup errors count as a missing field.
            TiffField field = exif.findField(tag, true);
            return field != null ? field : exif.findField(tag);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private double readDouble(TagInfo tag)
    {
        TiffField field = findField(tag);
        try
        {
            // A missing field fails through the null reference and lands in the catch, so missing
            // and unreadable tags both give NaN. A single number is taken as is; an array, such as
            // a GPS coordinate of three rationals, gives its first element.
            Object value = field.getValue();
            return value instanceof Number ? ((Number) value).doubleValue() : field.getDoubleArrayValue()[0];
        }
        catch (Exception e)
        {
            return Double.NaN;
        }
    }

    private int readInt(TagInfo tag)
    {
        TiffField field = findField(tag);
        try
        {
            // As in readDouble, with Integer.MAX_VALUE for a missing or unreadable tag.
            Object value = field.getValue();
            return value instanceof Number ? ((Number) value).intValue() : field.getIntArrayValue()[0];
        }
        catch (Exception e)
        {
            return Integer.MAX_VALUE;
        }
    }

    private static String formatDecimal(double value)
    {
        // At most six decimals, trailing zeros dropped, a dot in every locale: 2.80 gives "2.8",
        // 1/3 gives "0.333333".
        return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** The text of a tag, or null when the photo has none. */
    public String getStringValue(TagInfo tag)
    {
        // A pending edit wins even when null, so a tag the user cleared reads as absent before
        // saving.
        if (changes.containsKey(tag))
        {
            Object value = changes.get(tag);
            return value == null ? null : String.valueOf(value);
        }
        TiffField field = findField(tag);
        if (field == null)
            return null;
        try
        {
            // XP strings and GPS text have their own decoders; plain strings are trimmed of
            // padding, numbers formatted like decimal values, and anything else gets the library's
            // description.
            if (tag instanceof TagInfoXpString)
                return exif.getFieldValue((TagInfoXpString) tag);
            if (tag instanceof TagInfoGpsText)
                return exif.getFieldValue((TagInfoGpsText) tag);
            Object value = field.getValue();
            if (value instanceof String)
                return ((String) value).trim();
            if (value instanceof Number)
                return formatDecimal(((Number) value).doubleValue());
            return field.getValueDescription();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void setStringValue(TagInfo tag, String value)
    {
        // An empty string is stored as null, which removes the tag on save.
        changes.put(tag, value == null || value.isEmpty() ? null : value);
    }

    /** The number of a tag, or Integer.MAX_VALUE when unknown. */
    public int getIntValue(TagInfo tag)
    {
        if (changes.containsKey(tag))
        {
            Object value = changes.get(tag);
            try
            {
                // An edit may be an Integer or text stored through another setter for the same
                // tag; text that is no whole number, or a null edit read as "null", gives
                // Integer.MAX_VALUE.
                return value instanceof Integer ? (Integer) value : Integer.parseInt(String.valueOf(value));
            }
            catch (Exception e)
            {
                return Integer.MAX_VALUE;
            }
        }
        return readInt(tag);
    }

    /** Integer.MAX_VALUE (unknown) removes the tag on save. */
    public void setIntValue(TagInfo tag, int value)
    {
        changes.put(tag, value == Integer.MAX_VALUE ? null : value);
    }

    /** A rational or floating tag as decimal text ("2.8", "0.008"), or null when unknown. */
    public String getDecimalValue(TagInfo tag)
    {
        if (changes.containsKey(tag))
        {
            Object value = changes.get(tag);
            // An edit comes back as the trimmed text that was set, not reformatted: "2.80" stays
            // "2.80".
            return value == null ? null : String.valueOf(value);
        }
        double value = readDouble(tag);
        return Double.isNaN(value) ? null : formatDecimal(value);
    }

    public void setDecimalValue(TagInfo tag, String value)
    {
        changes.put(tag, value == null || value.trim().isEmpty() ? null : value.trim());
    }

    public String getExifValue(TagInfo tag)
    {
        return getDecimalValue(tag);
    }

    public int getExifInt(TagInfo tag)
    {
        return getIntValue(tag);
    }

    public static boolean isValidIntValue(int value)
    {
        return value != Integer.MAX_VALUE && value != MULTIPLE_VALUES;
    }

    public static boolean isValidIso(int iso)
    {
        // ISO must also be positive, so 0 counts as unknown.
        return isValidIntValue(iso) && iso > 0;
    }

    public int getOrientation()
    {
        int orientation = getIntValue(TiffTagConstants.TIFF_TAG_ORIENTATION);
        // Unknown or mixed orientation falls back to 1, the EXIF value for an upright image.
        return isValidIntValue(orientation) ? orientation : 1;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    // ---- date

    public static SimpleDateFormat getDateFormat()
    {
        // A new instance per call because SimpleDateFormat is not thread-safe; the pattern is the
        // EXIF layout with colons in the date part.
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
    }

    /** DateTime, or DateTimeOriginal when the photo has no DateTime, in EXIF form. */
    public String getDateTime()
    {
        String value = getStringValue(TiffTagConstants.TIFF_TAG_DATE_TIME);
        // A DateTime edit, even to null, hides DateTimeOriginal, so clearing DateTime leaves the
        // photo without a date.
        return value != null || changes.containsKey(TiffTagConstants.TIFF_TAG_DATE_TIME) ? value
                : getStringValue(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL);
    }

    public void setDateTime(String dateTime)
    {
        // Only DateTime is written; DateTimeOriginal keeps its value.
        setStringValue(TiffTagConstants.TIFF_TAG_DATE_TIME, dateTime);
    }

    public Date getDateTaken()
    {
        try
        {
            // No date, or text not in the EXIF layout, makes parse throw and gives null.
            return getDateFormat().parse(getDateTime());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getInfoText()
    {
        return getDateTime();
    }

    // ---- location

    public boolean hasGpsLocation()
    {
        return gps;
    }

    public boolean hasLocation()
    {
        return gps;
    }

    public boolean hasGps()
    {
        return gps;
    }

    public boolean hasGeoTag()
    {
        return gps;
    }

    public void setHasGpsLocation(boolean hasLocation)
    {
        // Off removes the position tags on save; on writes the current latitude and longitude.
        gps = hasLocation;
        gpsChanged = true;
    }

    public void setHasLocation(boolean hasLocation)
    {
        setHasGpsLocation(hasLocation);
    }

    public void setGeoTagged(boolean geoTagged)
    {
        setHasGpsLocation(geoTagged);
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        // The new value reaches the file only if gps is true at save; setLongitude works the same
        // way.
        this.latitude = latitude;
        gpsChanged = true;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
        gpsChanged = true;
    }

    public String getLatitudeText()
    {
        return CoordinateFormatter.formatDegreesMinutesSeconds(latitude, true);
    }

    public String getFormattedLatitude()
    {
        return getLatitudeText();
    }

    public String getLongitudeText()
    {
        return CoordinateFormatter.formatDegreesMinutesSeconds(longitude, false);
    }

    public String getFormattedLongitude()
    {
        return getLongitudeText();
    }

    /** Metres, or Float.MAX_VALUE when the photo has no altitude. */
    public double getAltitude()
    {
        return altitude;
    }

    /** The horizontal positioning error in metres, or Float.MAX_VALUE when unknown. */
    public double getAccuracy()
    {
        return accuracy;
    }

    /** The place name found for the position; it is not written into the file. */
    public String getAddress()
    {
        return address;
    }

    public String getLocationName()
    {
        return address;
    }

    public String getLocation()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLocationName(String address)
    {
        this.address = address;
    }

    /** The image direction in degrees, or 360 when the photo has none. */
    public double getDirection()
    {
        return direction;
    }

    public double getBearing()
    {
        return direction;
    }

    public boolean hasDirection()
    {
        // Compared with 360 exactly, so any other value, even one read from the file, counts as a
        // direction.
        return direction != NO_DIRECTION;
    }

    public boolean hasBearing()
    {
        return hasDirection();
    }

    public void setDirection(double direction)
    {
        // Setting 360 removes the direction tags on save.
        this.direction = direction;
        directionChanged = true;
    }

    public void setBearing(double bearing)
    {
        setDirection(bearing);
    }

    /** A photo without a direction counts as facing north. */
    public boolean isSameDirection(float bearing)
    {
        return FileSizes.isApproxEqual(hasDirection() ? (float) direction : 0f, bearing);
    }

    public boolean isSameBearing(float bearing)
    {
        return isSameDirection(bearing);
    }

    // ---- thumbnail

    public byte[] getThumbnailBytes()
    {
        ImageMetadata data = getMetadata();
        // The thumbnail embedded in a JPEG's EXIF, loading metadata if needed; other formats and
        // files without one give null.
        return data instanceof JpegImageMetadata ? ((JpegImageMetadata) data).getEXIFThumbnailData() : null;
    }

    public Bitmap getThumbnail()
    {
        return thumbnail;
    }

    public Bitmap getBitmap()
    {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void release()
    {
        // The check keeps an already recycled bitmap from being recycled again; the field is
        // cleared either way, and the other release names all end here.
        if (thumbnail != null && !thumbnail.isRecycled())
            thumbnail.recycle();
        thumbnail = null;
    }

    public void recycle()
    {
        release();
    }

    public void releaseBitmaps()
    {
        release();
    }

    public void releaseThumbnail()
    {
        release();
    }

    public void recycleThumbnail()
    {
        release();
    }

    void onGroupCleared()
    {
        release();
    }

    // ---- names

    public String getName()
    {
        return getDisplayName();
    }

    public String getFileName()
    {
        return getDisplayName();
    }

    public String getLabel()
    {
        return getDisplayName();
    }

    public String getDetails()
    {
        return getInfoText();
    }

    public File getId()
    {
        return getFile();
    }

    public void setFileName(String name)
    {
        rename(name);
    }

    public String getKey()
    {
        // The Uri text identifies the photo, the same text equals and hashCode compare.
        return String.valueOf(getUri());
    }

    public String key()
    {
        return getKey();
    }

    public static boolean isImageName(String name)
    {
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        // Case is ignored and only JPEG extensions count: IMG.JPG passes, a .png name or null does
        // not.
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".jpe");
    }

    public static boolean isImageFile(String path)
    {
        return isImageName(path);
    }

    public static boolean isImageMime(String mimeType)
    {
        return "image/jpeg".equalsIgnoreCase(mimeType);
    }

    @Override
    public boolean equals(Object o)
    {
        // String.valueOf makes a null Uri compare as the text null, so two photos without a Uri
        // are equal.
        return o instanceof Photo && String.valueOf(getUri()).equals(String.valueOf(((Photo) o).getUri()));
    }

    @Override
    public int hashCode()
    {
        return String.valueOf(getUri()).hashCode();
    }

    // ---- saving

    private InputStream openInput() throws Exception
    {
        File f = getFile();
        // A readable plain file opens directly; otherwise the resolver opens the Uri, and a null
        // stream becomes FileNotFoundException.
        if (f != null && f.isFile())
            return new FileInputStream(f);
        InputStream in = resolver.openInputStream(getUri());
        if (in == null)
            throw new java.io.FileNotFoundException(String.valueOf(getUri()));
        return in;
    }

    private OutputStream openOutput() throws Exception
    {
        // A DocumentFile comes first, then a plain file, then the Uri; the "wt" mode truncates, so
        // the copied image replaces the old bytes entirely.
        if (documentFile != null)
            return resolver.openOutputStream(documentFile.getUri(), "wt");
        File f = getFile();
        if (f != null && f.isFile())
            return new FileOutputStream(f);
        return resolver.openOutputStream(getUri(), "wt");
    }

    private static TiffOutputDirectory directoryFor(TiffOutputSet set, TagInfo tag) throws Exception
    {
        // GPS tags go to the GPS directory, root or untyped tags to the root directory, every
        // other tag to the EXIF directory.
        TiffDirectoryType type = tag.directoryType;
        if (type == TiffDirectoryType.EXIF_DIRECTORY_GPS)
            return set.getOrCreateGPSDirectory();
        if (type == null || type.directoryType == TiffDirectoryConstants.DIRECTORY_TYPE_ROOT)
            return set.getOrCreateRootDirectory();
        return set.getOrCreateExifDirectory();
    }

    private static TiffOutputField encode(TagInfo tag, Object value, ByteOrder order) throws Exception
    {
        // Only the first type the tag allows is used. Text tags keep a string; numbers are rounded
        // for integer types: 2.6 for a SHORT tag gives 3, and 2.8 for a RATIONAL tag becomes
        // RationalNumber.valueOf(2.8). A non-numeric value throws and fails the save.
        FieldType type = tag.dataTypes.get(0);
        Object data;
        if (tag instanceof TagInfoXpString || tag instanceof TagInfoGpsText || type == FieldType.ASCII)
            data = String.valueOf(value);
        else
        {
            double number = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
            if (type == FieldType.RATIONAL || type == FieldType.SRATIONAL)
                data = new RationalNumber[]{RationalNumber.valueOf(number)};
            else if (type == FieldType.SHORT || type == FieldType.SSHORT)
                data = new short[]{(short) Math.round(number)};
            else if (type == FieldType.LONG || type == FieldType.SLONG)
                data = new int[]{(int) Math.round(number)};
            else if (type == FieldType.FLOAT)
                data = new float[]{(float) number};
            else if (type == FieldType.DOUBLE)
                data = new double[]{number};
            else
                data = new byte[]{(byte) Math.round(number)};
        }
        // XP strings are stored as BYTE and GPS text as UNDEFINED, which changes the type
        // encodeValue receives.
        if (tag instanceof TagInfoXpString)
            type = FieldType.BYTE;
        else if (tag instanceof TagInfoGpsText)
            type = FieldType.UNDEFINED;
        byte[] bytes = tag.encodeValue(type, data, order);
        // Byte-sized types count their encoded bytes; every other type holds the one value built
        // above.
        boolean counted = type == FieldType.ASCII || type == FieldType.BYTE || type == FieldType.UNDEFINED;
        return new TiffOutputField(tag, type, counted ? bytes.length : 1, bytes);
    }

    private static boolean isListed(List excludedTags, TagInfo tag, int directoryType)
    {
        for (Object item : excludedTags)
        {
            TagInfo listed = item instanceof TagInfo ? (TagInfo) item : null;
            // EXIF_TAG_GPSINFO stands for the whole GPS directory, keeping every field in it.
            if (listed == ExifTagConstants.EXIF_TAG_GPSINFO && directoryType == TiffDirectoryConstants.DIRECTORY_TYPE_GPS)
                return true;
            // A TagInfo matches by tag number alone, in any directory, and a string matches the
            // tag's name; other items match nothing.
            if (listed != null ? listed.tag == tag.tag : tag.name.equals(item))
                return true;
        }
        return false;
    }

    /**
     * The file's EXIF with this photo's edits. With excludeProfile the rest of the EXIF profile is
     * removed: only the tags in excludedTags (TagInfo or tag names; EXIF_TAG_GPSINFO keeps the GPS
     * directory) stay in the file.
     */
    private TiffOutputSet buildOutputSet(boolean excludeProfile, List excludedTags) throws Exception
    {
        if (!loaded)
            loadExif();
        // Otherwise a file whose metadata failed to parse would be rewritten from an empty set and
        // lose its EXIF.
        if (loadError != null)
            throw loadError;
        TiffOutputSet set = exif != null ? exif.getOutputSet() : null;
        // A file without EXIF starts from an empty set.
        if (set == null)
            set = new TiffOutputSet();
        for (Map.Entry<TagInfo, Object> change : changes.entrySet())
        {
            // The old field goes first, so an edit replaces it and a null edit only removes it.
            set.removeField(change.getKey());
            if (change.getValue() != null)
                directoryFor(set, change.getKey()).add(encode(change.getKey(), change.getValue(), set.byteOrder));
        }
        if (gpsChanged)
        {
            // Old position tags go before setGPSInDegrees, which takes longitude first; altitude
            // and other GPS tags stay.
            for (TagInfo tag : new TagInfo[]{GpsTagConstants.GPS_TAG_GPS_LATITUDE, GpsTagConstants.GPS_TAG_GPS_LATITUDE_REF,
                    GpsTagConstants.GPS_TAG_GPS_LONGITUDE, GpsTagConstants.GPS_TAG_GPS_LONGITUDE_REF})
                set.removeField(tag);
            if (gps)
                set.setGPSInDegrees(longitude, latitude);
        }
        if (directionChanged)
        {
            set.removeField(GpsTagConstants.GPS_TAG_GPS_IMG_DIRECTION);
            set.removeField(GpsTagConstants.GPS_TAG_GPS_IMG_DIRECTION_REF);
            if (hasDirection())
            {
                TiffOutputDirectory gpsDirectory = set.getOrCreateGPSDirectory();
                gpsDirectory.add(GpsTagConstants.GPS_TAG_GPS_IMG_DIRECTION_REF, GpsTagConstants.GPS_TAG_GPS_IMG_DIRECTION_REF_VALUE_TRUE_NORTH);
                // Written as a rational against true north: 90.5 becomes
                // RationalNumber.valueOf(90.5).
                gpsDirectory.add(GpsTagConstants.GPS_TAG_GPS_IMG_DIRECTION, RationalNumber.valueOf(direction));
            }
        }
        // Runs after the edits, so an edited tag that is not listed is dropped too.
        if (excludeProfile)
        {
            for (TiffOutputDirectory directory : set.getDirectories())
            {
                // The field list is copied because fields are removed while iterating.
                for (TiffOutputField field : new ArrayList<>(directory.getFields()))
                {
                    if (!isListed(excludedTags, field.tagInfo, directory.type))
                        directory.removeField(field.tag);
                }
            }
        }
        return set;
    }

    private byte[] readAll() throws Exception
    {
        try (InputStream in = openInput())
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole image is held in memory for the rewriter.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Writes this image with the given EXIF into a new file in the cache folder. */
    public Pair<Pair<WriteResult, Exception>, File> writeTempFile(Context context, TiffOutputSet outputSet)
    {
        File temp = null;
        try
        {
            byte[] source = readAll();
            temp = File.createTempFile("exif", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(temp))
            {
                // Replaces the EXIF segment and copies the compressed image data unchanged.
                new ExifRewriter().updateExifMetadataLossless(source, out, outputSet);
            }
            return new Pair<>(new Pair<>(WriteResult.EXIF_WRITTEN_TO_TEMP, null), temp);
        }
        catch (Exception e)
        {
            // A failed write deletes its partial file; on success the caller owns the file and
            // deletes it, as saveExif does.
            if (temp != null)
                temp.delete();
            return new Pair<>(new Pair<>(WriteResult.FAILED, e), null);
        }
    }

    public Pair<Pair<WriteResult, Exception>, File> writeExifToTemp(Context context, boolean excludeProfile, List excludedTags)
    {
        try
        {
            // A load error or encoding failure in buildOutputSet comes back as FAILED instead of
            // being thrown.
            return writeTempFile(context, buildOutputSet(excludeProfile, excludedTags));
        }
        catch (Exception e)
        {
            return new Pair<>(new Pair<>(WriteResult.FAILED, e), null);
        }
    }

    /** The last-modified time the file had when it was loaded, or null. */
    public Long getOriginalInfo()
    {
        return originalInfo;
    }

    public void restoreOriginal(Long lastModified)
    {
        File f = getFile();
        // Only plain files can have their time set back; a null time does nothing.
        if (f != null && lastModified != null)
            f.setLastModified(lastModified);
    }

    public File getOriginalFile()
    {
        return getFile();
    }

    /** Reads the photo again from its file after that file was written. */
    public void restoreFile(File file)
    {
        // Edits are cleared so getters read the file's new values instead of pending ones.
        changes.clear();
        loadExif();
    }

    /**
     * Writes the edits into the photo's file, or through its DocumentFile when it has one, then
     * renames it to newName (when given) and, with keepLastModified, gives it back its old
     * last-modified time. Runs on the caller's thread.
     */
    public void saveExif(Context context, boolean excludeProfile, List excludedTags, String newName,
                         boolean keepLastModified, SaveListener listener)
    {
        // The photo's file is overwritten only once the temp file is complete, so a failure while
        // building or rewriting leaves it unchanged.
        listener.onStart(new SaveResult(this, null));
        Pair<Pair<WriteResult, Exception>, File> written = writeExifToTemp(context, excludeProfile, excludedTags);
        Exception error = written.getFirst().getSecond();
        if (error == null)
        {
            try
            {
                // An exception copyStream returns counts as a failed write; the temp file is
                // deleted whether or not the copy worked.
                error = StorageHelper.copyStream(new FileInputStream(written.getSecond()), openOutput());
            }
            catch (Exception e)
            {
                error = e;
            }
            written.getSecond().delete();
        }
        if (error != null)
        {
            listener.onSuccess(new SaveResult(this, error));
            return;
        }
        if (keepLastModified)
            restoreOriginal(originalInfo);
        Exception warning = null;
        // A failed rename does not undo the write; it comes back as the warning.
        if (newName != null && !newName.equals(getDisplayName()))
            warning = renameTo(newName);
        restoreFile(getFile());
        listener.onFailure(warning);
    }

    public void save(Context context, boolean excludeProfile, List excludedTags, String newName,
                     boolean keepLastModified, SaveListener listener)
    {
        saveExif(context, excludeProfile, excludedTags, newName, keepLastModified, listener);
    }

    private Exception renameTo(String newName)
    {
        File f = getFile();
        // The plain-file rename refuses a name already taken in the same folder; otherwise the
        // DocumentFile rename is tried.
        if (f != null && f.isFile() && !new File(f.getParentFile(), newName).exists()
                && f.renameTo(new File(f.getParentFile(), newName)))
        {
            rename(newName);
            return null;
        }
        DocumentFile document = documentFile;
        if (document != null && document.renameTo(newName))
        {
            documentFile = document;
            return null;
        }
        // Returned, not thrown, so saveExif reports it as a warning after a successful write.
        return new PhotoAccessException("Cannot rename " + getDisplayName() + " to " + newName);
    }
}
