/*
 * Full-screen dialog that lists the raw metadata entries of a Photo as keyword and text rows. The
 * toolbar's navigation button dismisses it through DismissClickListener. Only JPEG and TIFF
 * metadata produce rows. Any other metadata type, a null photo or a read failure leaves the
 * container empty.
 */
package app.exif.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.exif.Photo;
import app.storage.LogFactory;
import net.garnovan.android.photoexifeditor.R;

import org.apache.commons.imaging.common.GenericImageMetadata;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.log4j.Logger;

public class RawDataDialogFragment extends DialogFragment {
    /**
     * Logger name passed to LogFactory in onCreate.
     */
    private static final String TAG = "b0";

    private Logger logger;
    /**
     * Set only by newInstance. A fragment built through the no-argument constructor has it null
     * and shows no rows.
     */
    private Photo rawData;

    private void dismissDialog(View view) {
        this.dismiss();
    }

    /**
     * Stores the photo directly on the new instance and removes the dialog title.
     */
    public static RawDataDialogFragment newInstance(Photo rawData) {
        RawDataDialogFragment newFrag = new RawDataDialogFragment();
        newFrag.rawData = rawData;
        newFrag.setStyle(STYLE_NO_TITLE, newFrag.getTheme());
        return newFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.logger = LogFactory.getLogger(TAG);
        if (rawData != null) {
            rawData.getLabel();
            Objects.toString(rawData.getDetails());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the dialog framework places the returned view.
        View view = inflater.inflate(R.layout.fragment_dialog_raw_data, container, false);
        MaterialToolbar toolbar = view.findViewById(R.id.fragment_dialog_raw_data_toolbar);
        toolbar.setNavigationOnClickListener(new DismissClickListener(this));
        ViewGroup parentView = view.findViewById(R.id.fragment_dialog_raw_data_container);
        if (rawData != null) {
            try {
                ImageMetadata metadataEntry = rawData.getMetadata();
                List items = null;
                if (metadataEntry instanceof JpegImageMetadata) {
                    // JPEG metadata items are used as returned.
                    items = ((JpegImageMetadata) metadataEntry).getItems();
                } else if (metadataEntry instanceof TiffImageMetadata) {
                    // TIFF items are copied into a new ArrayList before the loop.
                    items = new ArrayList<>(((TiffImageMetadata) metadataEntry).getItems());
                }
                if (items != null) {
                    // Each item must be a GenericImageMetadataItem; any other element throws and ends
                    // the loop, leaving earlier rows shown.
                    for (Object infoItem : items) {
                        // Each row is inflated against the container for layout parameters, then
                        // added explicitly below.
                        View itemView = inflater.inflate(R.layout.raw_data_item, parentView, false);
                        ((MaterialTextView) itemView.findViewById(R.id.raw_data_item_keyword)).setText(((GenericImageMetadata.GenericImageMetadataItem) infoItem).getKeyword());
                        ((MaterialTextView) itemView.findViewById(R.id.raw_data_item_description)).setText(((GenericImageMetadata.GenericImageMetadataItem) infoItem).getText());
                        parentView.addView(itemView);
                    }
                }
            } catch (Exception ex) {
                // Metadata that cannot be read is not shown.
            }
        }
        return view;
    }

    /**
     * Static entry point used by DismissClickListener. The view argument is passed along but does
     * not affect the dismissal.
     */
    public static void onCloseClicked(RawDataDialogFragment fragment, View view) {
        fragment.dismissDialog(view);
    }
}
