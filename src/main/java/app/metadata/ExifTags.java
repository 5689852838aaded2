/*
 * Aliases three Commons Imaging tag definitions so that callers name aperture, ISO and exposure
 * time in one place. The private constructor prevents instances.
 */
package app.metadata;

import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;

/**
 * The tags the photo list shows under each photo.
 */
public final class ExifTags
{
    public static final TagInfo APERTURE = ExifTagConstants.EXIF_TAG_FNUMBER;
    public static final TagInfo ISO = ExifTagConstants.EXIF_TAG_ISO;
    public static final TagInfo EXPOSURE_TIME = ExifTagConstants.EXIF_TAG_EXPOSURE_TIME;

    private ExifTags()
    {
    }
}
