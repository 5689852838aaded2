/*
 * Maps EXIF and TIFF tag descriptors to localized display labels held in one shared instance. The
 * public tags array sets which tags are covered and in what order. loadLabels(Context) walks that
 * array, chooses a string resource for each tag through an if-else chain, and stores the resolved
 * text through putLabel. getLabel then looks labels up by tag, and it returns null for every tag
 * until loadLabels has run. Six EXIF sensitivity descriptors are declared here and used in the
 * chain like the library constants, three of them also listed in tags, and primaryTags names a
 * fixed subset of tags.
 */
package app.exif;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garnovan.android.photoexifeditor.R;

import org.apache.commons.imaging.formats.tiff.constants.DcfTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.MicrosoftTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoLong;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoShort;

public class TagNames {
    /**
     * EXIF 2.3 sensitivity tags that this commons-imaging version has no constants for.
     */
    public static final TagInfo EXIF_TAG_SENSITIVITY_TYPE = new TagInfoShort("SensitivityType", 0x8830, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
    public static final TagInfo EXIF_TAG_STANDARD_OUTPUT_SENSITIVITY = new TagInfoLong("StandardOutputSensitivity", 0x8831, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
    public static final TagInfo EXIF_TAG_RECOMMENDED_EXPOSURE_INDEX = new TagInfoLong("RecommendedExposureIndex", 0x8832, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
    public static final TagInfo EXIF_TAG_ISO_SPEED = new TagInfoLong("ISOSpeed", 0x8833, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
    /**
     * EXIF_TAG_ISO_SPEED and the two latitude descriptors are absent from tags, so their branches
     * in loadLabels are never reached and getLabel returns null for them; they get labels only
     * once they are listed in tags.
     */
    public static final TagInfo EXIF_TAG_ISO_SPEED_LATITUDE_YYY = new TagInfoLong("ISOSpeedLatitudeyyy", 0x8834, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
    public static final TagInfo EXIF_TAG_ISO_SPEED_LATITUDE_ZZZ = new TagInfoLong("ISOSpeedLatitudezzz", 0x8835, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);

    /**
     * loadLabels walks only this array, so a branch in its chain takes effect only for a tag
     * listed here, and a listed tag gets a label only if the chain has a branch for it.
     * EXIF_TAG_APERTURE_VALUE and EXIF_TAG_SHUTTER_SPEED_VALUE have no branch, so getLabel returns
     * null for both. The array is public and its elements can be reassigned, and any such change
     * alters what the next loadLabels call labels.
     */
    public static final TagInfo[] tags = {
        TiffTagConstants.TIFF_TAG_DATE_TIME,
        ExifTagConstants.EXIF_TAG_GPSINFO,
        TiffTagConstants.TIFF_TAG_ORIENTATION,
        TiffTagConstants.TIFF_TAG_MAKE,
        TiffTagConstants.TIFF_TAG_MODEL,
        TiffTagConstants.TIFF_TAG_SOFTWARE,
        TiffTagConstants.TIFF_TAG_IMAGE_DESCRIPTION,
        TiffTagConstants.TIFF_TAG_ARTIST,
        TiffTagConstants.TIFF_TAG_COPYRIGHT,
        ExifTagConstants.EXIF_TAG_FNUMBER,
        ExifTagConstants.EXIF_TAG_APERTURE_VALUE,
        ExifTagConstants.EXIF_TAG_EXPOSURE_TIME,
        ExifTagConstants.EXIF_TAG_SHUTTER_SPEED_VALUE,
        ExifTagConstants.EXIF_TAG_EXPOSURE_COMPENSATION,
        ExifTagConstants.EXIF_TAG_FLASH,
        ExifTagConstants.EXIF_TAG_FOCAL_LENGTH,
        EXIF_TAG_SENSITIVITY_TYPE,
        EXIF_TAG_STANDARD_OUTPUT_SENSITIVITY,
        EXIF_TAG_RECOMMENDED_EXPOSURE_INDEX,
        ExifTagConstants.EXIF_TAG_ISO,
        ExifTagConstants.EXIF_TAG_WHITE_BALANCE_1,
        ExifTagConstants.EXIF_TAG_USER_COMMENT,
        MicrosoftTagConstants.EXIF_TAG_XPTITLE,
        MicrosoftTagConstants.EXIF_TAG_XPCOMMENT,
        MicrosoftTagConstants.EXIF_TAG_XPAUTHOR,
        MicrosoftTagConstants.EXIF_TAG_XPKEYWORDS,
        MicrosoftTagConstants.EXIF_TAG_XPSUBJECT,
        TiffTagConstants.TIFF_TAG_XRESOLUTION,
        TiffTagConstants.TIFF_TAG_YRESOLUTION,
        TiffTagConstants.TIFF_TAG_RESOLUTION_UNIT,
        ExifTagConstants.EXIF_TAG_COMPRESSED_BITS_PER_PIXEL,
        ExifTagConstants.EXIF_TAG_BRIGHTNESS_VALUE,
        ExifTagConstants.EXIF_TAG_MAX_APERTURE_VALUE,
        ExifTagConstants.EXIF_TAG_DIGITAL_ZOOM_RATIO,
        ExifTagConstants.EXIF_TAG_METERING_MODE,
        ExifTagConstants.EXIF_TAG_EXPOSURE_PROGRAM,
        ExifTagConstants.EXIF_TAG_FOCAL_LENGTH_IN_35MM_FORMAT,
        ExifTagConstants.EXIF_TAG_LENS_MAKE,
        ExifTagConstants.EXIF_TAG_LENS_MODEL,
        ExifTagConstants.EXIF_TAG_LENS_SERIAL_NUMBER,
        ExifTagConstants.EXIF_TAG_EXPOSURE_MODE,
        ExifTagConstants.EXIF_TAG_SCENE_CAPTURE_TYPE,
        ExifTagConstants.EXIF_TAG_GAIN_CONTROL,
        ExifTagConstants.EXIF_TAG_CONTRAST_1,
        ExifTagConstants.EXIF_TAG_SATURATION_1,
        ExifTagConstants.EXIF_TAG_SHARPNESS_1,
    };

    /**
     * Raw fixed-size list from Arrays.asList: contains() checks membership with equals, and add or
     * remove throw UnsupportedOperationException. Nothing in this class reads it, and both of its
     * library constants are among the tags that get no label.
     */
    public static final List primaryTags = Arrays.asList(
            EXIF_TAG_SENSITIVITY_TYPE,
            EXIF_TAG_STANDARD_OUTPUT_SENSITIVITY,
            EXIF_TAG_RECOMMENDED_EXPOSURE_INDEX,
            ExifTagConstants.EXIF_TAG_APERTURE_VALUE,
            ExifTagConstants.EXIF_TAG_SHUTTER_SPEED_VALUE
    );

    /**
     * Created during class initialization, so getInstance never returns null, but its map is empty
     * until some caller runs loadLabels.
     */
    private static TagNames instance = new TagNames();

    public static TagNames getInstance() {
        return instance;
    }

    /**
     * Raw map from TagInfo keys to resolved label Strings, filled only by putLabel; getLabel casts
     * each value back to String.
     */
    private Map labels;
    /**
     * Assigned at the start of loadLabels because putLabel resolves resource ids through it, and
     * it stays referenced by the singleton until the next loadLabels call replaces it.
     */
    private Context context;

    private TagNames() {
        labels = new HashMap();
    }

    /**
     * Resolves the string resource through the stored context, which throws if the id is missing,
     * and stores the text under the tag. Any earlier label for that tag is replaced, so a second
     * loadLabels call with another Context overwrites the text of each tag it labels.
     */
    private void putLabel(TagInfo tag, int resourceId) {
        if (labels.get(tag) != null) {
            labels.remove(tag);
        }
        labels.put(tag, context.getString(resourceId));
    }

    /**
     * Returns null for a tag outside tags, for a listed tag with no branch in loadLabels, and for
     * every tag before loadLabels has run.
     */
    public String getLabel(TagInfo tag) {
        return (String) labels.get(tag);
    }

    /**
     * Fills labels in the array's order and never clears the map, so repeated calls only overwrite
     * entries and never remove them. This must run before getLabel returns any label, and only
     * tags reached by a branch get an entry.
     */
    public void loadLabels(Context context) {
        this.context = context;
        for (TagInfo tag: tags) {
            // Holds -1 until a branch assigns a resource id, so after the chain -1 means no branch
            // matched this tag. Several branches use a resource whose name differs from the
            // constant: EXIF_TAG_FNUMBER takes tag_aperture, EXIF_TAG_GPSINFO takes
            // tag_geolocation, EXIF_TAG_BODY_SERIAL_NUMBER takes tag_serial_number, and
            // EXIF_TAG_LENS_SPECIFICATION takes tag_lens_info.
            int resId = -1;

            // The first match wins. ExifTagConstants.EXIF_TAG_USER_COMMENT appears twice in this chain, so only its first
            // branch is ever reached.
            if (tag.equals(TiffTagConstants.TIFF_TAG_MAKE)) resId = R.string.tag_make;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_MODEL)) resId = R.string.tag_model;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_DATE_TIME)) resId = R.string.tag_date_time;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_GPSINFO)) resId = R.string.tag_geolocation;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_ORIENTATION)) resId = R.string.tag_orientation;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_IMAGE_DESCRIPTION)) resId = R.string.tag_image_description;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_SOFTWARE)) resId = R.string.tag_software;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FNUMBER)) resId = R.string.tag_aperture;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_TIME)) resId = R.string.tag_exposure_time;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FLASH)) resId = R.string.tag_flash;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FOCAL_LENGTH)) resId = R.string.tag_focal_length;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_ISO)) resId = R.string.tag_iso;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_WHITE_BALANCE_1)) resId = R.string.tag_white_balance;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_USER_COMMENT)) resId = R.string.tag_user_comment;
            else if (tag.equals(MicrosoftTagConstants.EXIF_TAG_XPTITLE)) resId = R.string.tag_xp_title;
            else if (tag.equals(MicrosoftTagConstants.EXIF_TAG_XPCOMMENT)) resId = R.string.tag_xp_comment;
            else if (tag.equals(MicrosoftTagConstants.EXIF_TAG_XPAUTHOR)) resId = R.string.tag_xp_author;
            else if (tag.equals(MicrosoftTagConstants.EXIF_TAG_XPKEYWORDS)) resId = R.string.tag_xp_keywords;
            else if (tag.equals(MicrosoftTagConstants.EXIF_TAG_XPSUBJECT)) resId = R.string.tag_xp_subject;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_BITS_PER_SAMPLE)) resId = R.string.tag_bits_per_sample;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_COMPRESSION)) resId = R.string.tag_compression;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_SAMPLES_PER_PIXEL)) resId = R.string.tag_samples_per_pixel;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_ROWS_PER_STRIP)) resId = R.string.tag_rows_per_strip;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_PHOTOMETRIC_INTERPRETATION)) resId = R.string.tag_photometric_interpretation;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_PLANAR_CONFIGURATION)) resId = R.string.tag_planar_configuration;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_RESOLUTION_UNIT)) resId = R.string.tag_resolution_unit;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_TRANSFER_FUNCTION)) resId = R.string.tag_transfer_function;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_ARTIST)) resId = R.string.tag_artist;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_WHITE_POINT)) resId = R.string.tag_white_point;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_PRIMARY_CHROMATICITIES)) resId = R.string.tag_primary_chromaticities;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_YCBCR_COEFFICIENTS)) resId = R.string.tag_ycbcr_coefficients;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_YCBCR_SUB_SAMPLING)) resId = R.string.tag_ycbcr_sub_sampling;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_YCBCR_POSITIONING)) resId = R.string.tag_ycbcr_positioning;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_REFERENCE_BLACK_WHITE)) resId = R.string.tag_reference_black_white;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_COPYRIGHT)) resId = R.string.tag_copyright;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_PROGRAM)) resId = R.string.tag_exposure_program;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SPECTRAL_SENSITIVITY)) resId = R.string.tag_spectral_sensitivity;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_OPTO_ELECTRIC_CONV_FACTOR)) resId = R.string.tag_opto_electric_conv_factor;
            else if (tag.equals(EXIF_TAG_SENSITIVITY_TYPE)) resId = R.string.tag_sensitivity_type;
            else if (tag.equals(EXIF_TAG_STANDARD_OUTPUT_SENSITIVITY)) resId = R.string.tag_standard_output_sensitivity;
            else if (tag.equals(EXIF_TAG_RECOMMENDED_EXPOSURE_INDEX)) resId = R.string.tag_recommended_exposure_index;
            else if (tag.equals(EXIF_TAG_ISO_SPEED)) resId = R.string.tag_iso_speed;
            else if (tag.equals(EXIF_TAG_ISO_SPEED_LATITUDE_YYY)) resId = R.string.tag_iso_speed_latitude_yyy;
            else if (tag.equals(EXIF_TAG_ISO_SPEED_LATITUDE_ZZZ)) resId = R.string.tag_iso_speed_latitude_zzz;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_COMPONENTS_CONFIGURATION)) resId = R.string.tag_components_configuration;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_COMPRESSED_BITS_PER_PIXEL)) resId = R.string.tag_compressed_bits_per_pixel;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_BRIGHTNESS_VALUE)) resId = R.string.tag_brightness_value;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_COMPENSATION)) resId = R.string.tag_exposure_compensation;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_MAX_APERTURE_VALUE)) resId = R.string.tag_max_aperture_value;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SUBJECT_DISTANCE)) resId = R.string.tag_subject_distance;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_METERING_MODE)) resId = R.string.tag_metering_mode;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_LIGHT_SOURCE)) resId = R.string.tag_light_source;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SUBJECT_AREA)) resId = R.string.tag_subject_area;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_USER_COMMENT)) resId = R.string.tag_user_comment;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SUB_SEC_TIME)) resId = R.string.tag_sub_sec_time;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SUB_SEC_TIME_ORIGINAL)) resId = R.string.tag_sub_sec_time_original;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SUB_SEC_TIME_DIGITIZED)) resId = R.string.tag_sub_sec_time_digitized;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FLASHPIX_VERSION)) resId = R.string.tag_sub_flashpix_version;
            else if (tag.equals(DcfTagConstants.EXIF_TAG_COLOR_SPACE)) resId = R.string.tag_color_space;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_RELATED_SOUND_FILE)) resId = R.string.tag_related_sound_file;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FLASH_ENERGY_EXIF_IFD)) resId = R.string.tag_flash_energy;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SPATIAL_FREQUENCY_RESPONSE_2)) resId = R.string.tag_spatial_frequency_response;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_XRESOLUTION_EXIF_IFD)) resId = R.string.tag_focal_plane_x_resolution;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_YRESOLUTION_EXIF_IFD)) resId = R.string.tag_focal_plane_y_resolution;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_RESOLUTION_UNIT_EXIF_IFD)) resId = R.string.tag_focal_plane_resolution_unit;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SUBJECT_LOCATION)) resId = R.string.tag_subject_location;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_INDEX_EXIF_IFD)) resId = R.string.tag_exposure_index;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SENSING_METHOD_EXIF_IFD)) resId = R.string.tag_sensing_method;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FILE_SOURCE)) resId = R.string.tag_file_source;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SCENE_TYPE)) resId = R.string.tag_scene_type;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_CFAPATTERN)) resId = R.string.tag_cfa_pattern;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_CUSTOM_RENDERED)) resId = R.string.tag_custom_rendered;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_EXPOSURE_MODE)) resId = R.string.tag_exposure_mode;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_DIGITAL_ZOOM_RATIO)) resId = R.string.tag_digital_zoom_ratio;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_FOCAL_LENGTH_IN_35MM_FORMAT)) resId = R.string.tag_focal_length_in_35mm_format;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SCENE_CAPTURE_TYPE)) resId = R.string.tag_scene_capture_type;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_GAIN_CONTROL)) resId = R.string.tag_gain_control;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_CONTRAST_1)) resId = R.string.tag_contrast;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SATURATION_1)) resId = R.string.tag_saturation;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SHARPNESS_1)) resId = R.string.tag_sharpness;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_DEVICE_SETTING_DESCRIPTION)) resId = R.string.tag_device_setting_description;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_SUBJECT_DISTANCE_RANGE)) resId = R.string.tag_subject_distance_range;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_IMAGE_UNIQUE_ID)) resId = R.string.tag_image_unique_id;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_CAMERA_OWNER_NAME)) resId = R.string.tag_owner_name;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_BODY_SERIAL_NUMBER)) resId = R.string.tag_serial_number;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_LENS_SPECIFICATION)) resId = R.string.tag_lens_info;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_LENS_MAKE)) resId = R.string.tag_lens_make;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_LENS_MODEL)) resId = R.string.tag_lens_model;
            else if (tag.equals(ExifTagConstants.EXIF_TAG_LENS_SERIAL_NUMBER)) resId = R.string.tag_lens_serial_number;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_XRESOLUTION)) resId = R.string.tag_x_resolution;
            else if (tag.equals(TiffTagConstants.TIFF_TAG_YRESOLUTION)) resId = R.string.tag_y_resolution;


            // A tag with no branch gets no map entry at all, not an empty string. For example,
            // EXIF_TAG_SHUTTER_SPEED_VALUE falls through every comparison, keeps -1 and is skipped
            // here, so getLabel returns null for it.
            if (resId != -1) {
                putLabel(tag, resId);
            }
        }
    }
}
