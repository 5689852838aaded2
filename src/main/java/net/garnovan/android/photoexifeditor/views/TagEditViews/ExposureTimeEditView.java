/*
 * Edits an exposure time held as a fraction of seconds. Values arrive as decimal strings, are
 * converted to a Fraction and reduced; updateDisplayText then writes a readable label, as either
 * the default or the current value, and copies numerator and denominator into the two edit fields.
 * getValue hands the fraction back as a decimal string, while the fields' own edits are read
 * separately through the getEditing methods.
 */
package net.garnovan.android.photoexifeditor.views.TagEditViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.apache.commons.math3.fraction.Fraction;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;

public class ExposureTimeEditView extends EditableExifValueView {

    private String unknownText;
    private String multipleText;

    /**
     * Set when the default value equals the 'multiple' text, so a missing exposure time is
     * labelled as multiple values rather than unknown.
     */
    private boolean multipleValues = false;
    private Fraction exposureTime;

    // Exposure time editor
    private EditText numeratorField;
    private EditText denominatorField;

    public ExposureTimeEditView(Context context) {
        super(context);
    }

    /**
     * Times of a second or more, e.g. 2/1, use the single-number format with 2.0; shorter ones
     * such as 1/250 show numerator, denominator and the decimal 0.004.
     */
    private void updateDisplayText(boolean isDefaultValue) {
        String newText;
        if (exposureTime != null) {
            if (exposureTime.getNumerator() >= exposureTime.getDenominator()) {
                newText = getContext().getString(R.string.exif_exposure_time_human_readable_1, exposureTime.doubleValue());
            } else {
                double s = exposureTime.doubleValue();
                newText = getContext().getString(R.string.exif_exposure_time_human_readable,
                        exposureTime.getNumerator(),
                        exposureTime.getDenominator(),
                        s);
            }
        } else {
            if (multipleValues) {
                newText = multipleText;
            } else {
                newText = unknownText;
            }
        }
        if (isDefaultValue) {
            setDefaultValueText(newText);
        } else {
            setValueText(newText);
        }
        updateFieldTexts();
    }

    private void updateFieldTexts() {
        if (exposureTime != null) {
            numeratorField.setText(String.valueOf(exposureTime.getNumerator()));
            denominatorField.setText(String.valueOf(exposureTime.getDenominator()));
        } else {
            numeratorField.setText("");
            denominatorField.setText("");
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        numeratorField = findViewById(R.id.exif_viewer_edit_exposure_time_numerator_field);
        denominatorField = findViewById(R.id.exif_viewer_edit_exposure_time_denominator_field);

        // Enter confirms and Back cancels through the inherited buttons, and both keys are
        // consumed; any other key is left to the field.
        View.OnKeyListener listener = new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        okButton.performClick();
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        cancelButton.performClick();
                        return true;
                }
                return false;
            }
        };
        numeratorField.setOnKeyListener(listener);
        denominatorField.setOnKeyListener(listener);

        unknownText = context.getString(R.string.exif_value_unknown);
        multipleText = context.getString(R.string.exif_viewer_multiple_value);
    }

    /**
     * Empty or non-integer text gives 0.
     */
    public int getEditingDenominatorValue() {
        try {
            return Integer.parseInt(denominatorField.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getEditingNumeratorValue() {
        try {
            return Integer.parseInt(numeratorField.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_group_tag_exposure_time_edit;
    }

    @Override
    public String getValue() {
        if (exposureTime == null) return null;
        // 1/250 comes back as '0.004'; null when no time is set.
        return String.valueOf(exposureTime.doubleValue());
    }

    /**
     * A zero denominator leaves the previous exposureTime untouched. Otherwise the pair is
     * reduced, e.g. 10/2500 to 1/250, and any exception while reducing or dividing clears
     * exposureTime.
     */
    public void setFraction(int n, int d) {
        if (d != 0) {
            try {
                Fraction f = Fraction.getReducedFraction(n, d);
                int gcd = f.getDenominator() > f.getNumerator() ? f.getNumerator() : f.getDenominator();
                exposureTime = f.divide(new Fraction(gcd, gcd));
            } catch (Exception e) {
                exposureTime = null;
            }
        }
    }

    /**
     * Unlike setFraction, always refreshes the label and fields afterwards.
     */
    public void setFractionSafely(int n, int d) {
        try {
            setFraction(n, d);
        } catch (Exception e) {
            exposureTime = null;
        }
        updateDisplayText(false);
    }

    /**
     * Set the default value.
     *
     * @param value The value as a decimal number string.
     */
    public void setDefaultValue(String value) {
        // Matching the 'multiple' text leaves exposureTime as it was. Other text goes through
        // Fraction's double constructor, so '0.004' becomes 1/250; null, non-numeric or
        // unconvertible text clears the time.
        if (multipleText.equals(value)) {
            multipleValues = true;
        } else {
            try {
                Fraction f = new Fraction(Double.parseDouble(value));
                setFraction(f.getNumerator(), f.getDenominator());
            } catch (Exception e) {
                exposureTime = null;
            }
        }
        updateDisplayText(true);
    }

    /**
     * Set current value.
     *
     * @param value The value as a decimal number string.
     */
    public void setValue(String value) {
        // Same conversion as setDefaultValue but without the 'multiple' case; on failure the time
        // is cleared and the label still refreshed.
        try {
            Fraction f = new Fraction(Double.parseDouble(value));
            setFractionSafely(f.getNumerator(), f.getDenominator());
        } catch (Exception e) {
            exposureTime = null;
            updateDisplayText(false);
        }
    }

}
