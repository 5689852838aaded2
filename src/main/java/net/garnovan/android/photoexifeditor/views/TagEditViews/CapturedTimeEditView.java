/*
 * Edits a photo's capture time and, when the file name holds a timestamp token of eight digits, an
 * underscore and six digits, offers to rename the file so the token matches the new time. The
 * constructor looks for the token once; each time the value text or default value text changes,
 * the preview is rebuilt from the current value through getNewDatetimeFilename.
 */
package net.garnovan.android.photoexifeditor.views.TagEditViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textview.MaterialTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;

public class CapturedTimeEditView extends EditableExifValueView {

    /**
     * Convert between the EXIF 'yyyy:MM:dd HH:mm:ss' layout and the filename token layout;
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static SimpleDateFormat exifDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
    private static SimpleDateFormat filenameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    private String originalFilename;
    private String datetimeToken;
    private boolean hasDatetimeInFilename = false;

    private View changeFilenameGroup;
    private AppCompatCheckBox changeFilenameCheckBox;
    private MaterialTextView filenamePreviewText;

    public CapturedTimeEditView(Context context, String filename) {
        super(context);

        // Read filename and find 'yyyyMMdd_HHmmss'
        originalFilename = filename;
        // Only the first match is used; a name without one hides the rename option, and the
        // preview and new-name methods then do nothing or return null.
        Pattern pattern = Pattern.compile("([0-9]{8}+_[0-9]{6}+)");
        Matcher matcher = pattern.matcher(filename);
        hasDatetimeInFilename = matcher.find();
        if (hasDatetimeInFilename) {
            datetimeToken = matcher.group();
        }
        // Needs the views looked up in init to be set already.
        setChangeFilenameGroupVisible(hasDatetimeInFilename);
    }

    private void updateFilenamePreview() {
        if (hasDatetimeInFilename) {
            String filename = getNewDatetimeFilename();
            filenamePreviewText.setText(filename);
        }
    }

    private void setChangeFilenameGroupVisible(boolean visible) {
        changeFilenameGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        changeFilenameCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        changeFilenameGroup = findViewById(R.id.exif_viewer_edit_captured_time_change_filename_group);
        changeFilenameCheckBox = findViewById(R.id.exif_viewer_edit_captured_time_change_filename_checkbox);
        filenamePreviewText = findViewById(R.id.exif_viewer_edit_captured_time_change_filename_text);

        // Tapping anywhere on the group toggles the checkbox as a tap on the box would.
        changeFilenameGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFilenameCheckBox.performClick();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_group_tag_captured_time_edit;
    }

    /**
     * Parses getValue() as an EXIF date, formats it as a filename token and replaces every
     * occurrence of the old token in the original name. Returns null when there is no token or the
     * value does not parse.
     */
    public String getNewDatetimeFilename() {
        if (hasDatetimeInFilename) {
            try {
                Date date = exifDateFormat.parse((String) getValue());
                String newDateTime = filenameDateFormat.format(date);
                return originalFilename.replace(datetimeToken, newDateTime);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    public boolean isChangeFilenameChecked() {
        return changeFilenameCheckBox.isChecked();
    }

    public void setChangeFilenameChecked(boolean checked) {
        changeFilenameCheckBox.setChecked(checked);
    }

    @Override
    public void setDefaultValueText(String defaultValueText) {
        super.setDefaultValueText(defaultValueText);
        updateFilenamePreview();
    }

    @Override
    public void setValueText(String valueText) {
        super.setValueText(valueText);
        updateFilenamePreview();
    }

}
