package app.exif;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garnovan.android.photoexifeditor.R;

/**
 * Holds one shared table of display labels for EXIF tags. Labels stay empty until loadLabels runs,
 * and getLabel returns null for any tag that has no label.
 */
public class TagNames {
    /**
     * Tags in the order they are listed. Only tags in this array get a label from loadLabels, so a
     * tag that is matched below but missing here still has no label.
     */
    public static final ti.a_2[] tags = {
        ri.t_2.M,
        ri.f_2.Z,
        ri.t_2.q,
        ri.t_2.n,
        ri.t_2.o,
        ri.t_2.L,
        ri.t_2.m,
        ri.t_2.N,
        ri.t_2.v0,
        ri.f_2.z,
        ri.f_2.s0,
        ri.f_2.y,
        ri.f_2.r0,
        ri.f_2.u0,
        ri.f_2.z0,
        ri.f_2.A0,
        ri.f_2.c0,
        ri.f_2.d0,
        ri.f_2.e0,
        ri.f_2.a0,
        ri.f_2.l1,
        ri.f_2.E0,
        ri.l_2.c,
        ri.l_2.d,
        ri.l_2.e,
        ri.l_2.f,
        ri.l_2.g,
        ri.t_2.w,
        ri.t_2.x,
        ri.t_2.I,
        ri.f_2.q0,
        ri.f_2.t0,
        ri.f_2.v0,
        ri.f_2.m1,
        ri.f_2.x0,
        ri.f_2.X,
        ri.f_2.n1,
        ri.f_2.z1,
        ri.f_2.A1,
        ri.f_2.B1,
        ri.f_2.k1,
        ri.f_2.o1,
        ri.f_2.p1,
        ri.f_2.q1,
        ri.f_2.r1,
        ri.f_2.s1,
    };

    /**
     * A raw list of a subset of the tags above. contains() on it uses the same equals() test that
     * loadLabels uses.
     */
    public static final List primaryTags = Arrays.asList(
            ri.f_2.c0,
            ri.f_2.d0,
            ri.f_2.e0,
            ri.f_2.s0,
            ri.f_2.r0
    );

    /**
     * Created eagerly when the class loads, so every caller shares one labels map.
     */
    private static TagNames instance = new TagNames();

    public static TagNames getInstance() {
        return instance;
    }

    /**
     * Maps a tag to its resolved string. The key is the tag object, so lookups depend on that
     * type's equals and hashCode.
     */
    private Map labels;
    /**
     * Kept only so putLabel can resolve strings. It holds whatever Context was last passed in.
     */
    private Context context;

    private TagNames() {
        labels = new HashMap();
    }

    /**
     * Needs context set first, so it is only valid during loadLabels. Calling it again for the
     * same tag replaces the old label.
     */
    private void putLabel(ti.a_2 tag, int resourceId) {
        if (labels.get(tag) != null) {
            labels.remove(tag);
        }
        labels.put(tag, context.getString(resourceId));
    }

    /**
     * Returns null if loadLabels has not run yet or if the tag has no mapping.
     */
    public String getLabel(ti.a_2 tag) {
        return (String) labels.get(tag);
    }

    /**
     * Call this again after a locale change to refresh the strings. Existing entries are
     * overwritten, and entries are never removed.
     */
    public void loadLabels(Context context) {
        this.context = context;
        for (ti.a_2 tag: tags) {
            // -1 marks a tag that has no string resource, so no label is stored for it.
            int resId = -1;

            // The first match wins. ri.f_2.E0 appears twice in this chain, so only its first
            // branch is ever reached.
            if (tag.equals(ri.t_2.n)) resId = R.string.tag_make;
            else if (tag.equals(ri.t_2.o)) resId = R.string.tag_model;
            else if (tag.equals(ri.t_2.M)) resId = R.string.tag_date_time;
            else if (tag.equals(ri.f_2.Z)) resId = R.string.tag_geolocation;
            else if (tag.equals(ri.t_2.q)) resId = R.string.tag_orientation;
            else if (tag.equals(ri.t_2.m)) resId = R.string.tag_image_description;
            else if (tag.equals(ri.t_2.L)) resId = R.string.tag_software;
            else if (tag.equals(ri.f_2.z)) resId = R.string.tag_aperture;
            else if (tag.equals(ri.f_2.y)) resId = R.string.tag_exposure_time;
            else if (tag.equals(ri.f_2.z0)) resId = R.string.tag_flash;
            else if (tag.equals(ri.f_2.A0)) resId = R.string.tag_focal_length;
            else if (tag.equals(ri.f_2.a0)) resId = R.string.tag_iso;
            else if (tag.equals(ri.f_2.l1)) resId = R.string.tag_white_balance;
            else if (tag.equals(ri.f_2.E0)) resId = R.string.tag_user_comment;
            else if (tag.equals(ri.l_2.c)) resId = R.string.tag_xp_title;
            else if (tag.equals(ri.l_2.d)) resId = R.string.tag_xp_comment;
            else if (tag.equals(ri.l_2.e)) resId = R.string.tag_xp_author;
            else if (tag.equals(ri.l_2.f)) resId = R.string.tag_xp_keywords;
            else if (tag.equals(ri.l_2.g)) resId = R.string.tag_xp_subject;
            else if (tag.equals(ri.t_2.e)) resId = R.string.tag_bits_per_sample;
            else if (tag.equals(ri.t_2.f)) resId = R.string.tag_compression;
            else if (tag.equals(ri.t_2.r)) resId = R.string.tag_samples_per_pixel;
            else if (tag.equals(ri.t_2.s)) resId = R.string.tag_rows_per_strip;
            else if (tag.equals(ri.t_2.g)) resId = R.string.tag_photometric_interpretation;
            else if (tag.equals(ri.t_2.y)) resId = R.string.tag_planar_configuration;
            else if (tag.equals(ri.t_2.I)) resId = R.string.tag_resolution_unit;
            else if (tag.equals(ri.t_2.K)) resId = R.string.tag_transfer_function;
            else if (tag.equals(ri.t_2.N)) resId = R.string.tag_artist;
            else if (tag.equals(ri.t_2.Q)) resId = R.string.tag_white_point;
            else if (tag.equals(ri.t_2.R)) resId = R.string.tag_primary_chromaticities;
            else if (tag.equals(ri.t_2.r0)) resId = R.string.tag_ycbcr_coefficients;
            else if (tag.equals(ri.t_2.s0)) resId = R.string.tag_ycbcr_sub_sampling;
            else if (tag.equals(ri.t_2.t0)) resId = R.string.tag_ycbcr_positioning;
            else if (tag.equals(ri.t_2.u0)) resId = R.string.tag_reference_black_white;
            else if (tag.equals(ri.t_2.v0)) resId = R.string.tag_copyright;
            else if (tag.equals(ri.f_2.X)) resId = R.string.tag_exposure_program;
            else if (tag.equals(ri.f_2.Y)) resId = R.string.tag_spectral_sensitivity;
            else if (tag.equals(ri.f_2.b0)) resId = R.string.tag_opto_electric_conv_factor;
            else if (tag.equals(ri.f_2.c0)) resId = R.string.tag_sensitivity_type;
            else if (tag.equals(ri.f_2.d0)) resId = R.string.tag_standard_output_sensitivity;
            else if (tag.equals(ri.f_2.e0)) resId = R.string.tag_recommended_exposure_index;
            else if (tag.equals(ri.f_2.f0)) resId = R.string.tag_iso_speed;
            else if (tag.equals(ri.f_2.g0)) resId = R.string.tag_iso_speed_latitude_yyy;
            else if (tag.equals(ri.f_2.h0)) resId = R.string.tag_iso_speed_latitude_zzz;
            else if (tag.equals(ri.f_2.p0)) resId = R.string.tag_components_configuration;
            else if (tag.equals(ri.f_2.q0)) resId = R.string.tag_compressed_bits_per_pixel;
            else if (tag.equals(ri.f_2.t0)) resId = R.string.tag_brightness_value;
            else if (tag.equals(ri.f_2.u0)) resId = R.string.tag_exposure_compensation;
            else if (tag.equals(ri.f_2.v0)) resId = R.string.tag_max_aperture_value;
            else if (tag.equals(ri.f_2.w0)) resId = R.string.tag_subject_distance;
            else if (tag.equals(ri.f_2.x0)) resId = R.string.tag_metering_mode;
            else if (tag.equals(ri.f_2.y0)) resId = R.string.tag_light_source;
            else if (tag.equals(ri.f_2.B0)) resId = R.string.tag_subject_area;
            else if (tag.equals(ri.f_2.E0)) resId = R.string.tag_user_comment;
            else if (tag.equals(ri.f_2.F0)) resId = R.string.tag_sub_sec_time;
            else if (tag.equals(ri.f_2.G0)) resId = R.string.tag_sub_sec_time_original;
            else if (tag.equals(ri.f_2.H0)) resId = R.string.tag_sub_sec_time_digitized;
            else if (tag.equals(ri.f_2.O0)) resId = R.string.tag_sub_flashpix_version;
            else if (tag.equals(ri.d_2.d)) resId = R.string.tag_color_space;
            else if (tag.equals(ri.f_2.R0)) resId = R.string.tag_related_sound_file;
            else if (tag.equals(ri.f_2.T0)) resId = R.string.tag_flash_energy;
            else if (tag.equals(ri.f_2.U0)) resId = R.string.tag_spatial_frequency_response;
            else if (tag.equals(ri.f_2.W0)) resId = R.string.tag_focal_plane_x_resolution;
            else if (tag.equals(ri.f_2.X0)) resId = R.string.tag_focal_plane_y_resolution;
            else if (tag.equals(ri.f_2.Y0)) resId = R.string.tag_focal_plane_resolution_unit;
            else if (tag.equals(ri.f_2.c1)) resId = R.string.tag_subject_location;
            else if (tag.equals(ri.f_2.d1)) resId = R.string.tag_exposure_index;
            else if (tag.equals(ri.f_2.f1)) resId = R.string.tag_sensing_method;
            else if (tag.equals(ri.f_2.g1)) resId = R.string.tag_file_source;
            else if (tag.equals(ri.f_2.h1)) resId = R.string.tag_scene_type;
            else if (tag.equals(ri.f_2.i1)) resId = R.string.tag_cfa_pattern;
            else if (tag.equals(ri.f_2.j1)) resId = R.string.tag_custom_rendered;
            else if (tag.equals(ri.f_2.k1)) resId = R.string.tag_exposure_mode;
            else if (tag.equals(ri.f_2.m1)) resId = R.string.tag_digital_zoom_ratio;
            else if (tag.equals(ri.f_2.n1)) resId = R.string.tag_focal_length_in_35mm_format;
            else if (tag.equals(ri.f_2.o1)) resId = R.string.tag_scene_capture_type;
            else if (tag.equals(ri.f_2.p1)) resId = R.string.tag_gain_control;
            else if (tag.equals(ri.f_2.q1)) resId = R.string.tag_contrast;
            else if (tag.equals(ri.f_2.r1)) resId = R.string.tag_saturation;
            else if (tag.equals(ri.f_2.s1)) resId = R.string.tag_sharpness;
            else if (tag.equals(ri.f_2.t1)) resId = R.string.tag_device_setting_description;
            else if (tag.equals(ri.f_2.u1)) resId = R.string.tag_subject_distance_range;
            else if (tag.equals(ri.f_2.v1)) resId = R.string.tag_image_unique_id;
            else if (tag.equals(ri.f_2.w1)) resId = R.string.tag_owner_name;
            else if (tag.equals(ri.f_2.x1)) resId = R.string.tag_serial_number;
            else if (tag.equals(ri.f_2.y1)) resId = R.string.tag_lens_info;
            else if (tag.equals(ri.f_2.z1)) resId = R.string.tag_lens_make;
            else if (tag.equals(ri.f_2.A1)) resId = R.string.tag_lens_model;
            else if (tag.equals(ri.f_2.B1)) resId = R.string.tag_lens_serial_number;
            else if (tag.equals(ri.t_2.w)) resId = R.string.tag_x_resolution;
            else if (tag.equals(ri.t_2.x)) resId = R.string.tag_y_resolution;


            // Tags with no matching branch are skipped rather than given a placeholder label.
            if (resId != -1) {
                putLabel(tag, resId);
            }
        }
    }
}
