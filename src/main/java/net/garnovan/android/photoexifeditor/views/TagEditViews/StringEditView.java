/*
 * Edits a tag as free text in one EditText and adds keyboard handling to the inherited edit flow.
 * Start, confirm and cancel notifications pass on only when the view is editable; the soft
 * keyboard is shown on start and hidden on confirm or cancel. Text is trimmed both going into and
 * coming out of the field.
 */
package net.garnovan.android.photoexifeditor.views.TagEditViews;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;

public class StringEditView extends EditableExifValueView {

    protected EditText editText;

    public StringEditView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        editText = findViewById(R.id.exif_viewer_edit_string_field);
        editText.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter confirms only when the field's IME options include the Done
                        // action; after configureEditText sets IME_NULL it returns false, leaving
                        // the key to the field.
                        if ((editText.getImeOptions() & EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE) {
                            okButton.performClick();
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_BACK:
                        cancelButton.performClick();
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void notifyEditCancelled() {
        // When the view is not editable the whole notification is dropped, including the parent's
        // handling.
        if (editable) {
            super.notifyEditCancelled();
            hideKeyboard(editText);
        }
    }

    @Override
    protected void notifyEditConfirmed() {
        if (editable) {
            super.notifyEditConfirmed();
            hideKeyboard(editText);
        }
    }

    @Override
    protected void notifyEditStarted() {
        if (editable) {
            super.notifyEditStarted();
            editText.requestFocus();
            showKeyboard(editText);
        }
    }

    public String getEditText() {
        return editText.getText().toString().trim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_group_tag_string_edit;
    }

    /**
     * Turns the field into a multi-line text box and clears the IME action, which changes what
     * Enter does in the key listener.
     */
    public void configureEditText() {
        editText.setSingleLine(false);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        editText.setImeOptions(EditorInfo.IME_NULL);
    }

    public void setEditText(String value) {
        // Null leaves the current text in place.
        if (value != null) {
            editText.setText(value.trim());
        }
    }

    public void setEditTextHint(String hint) {
        if (hint != null) {
            editText.setHint(hint.trim());
        }
    }

    /**
     * Maps the caller's codes to Android input types: 1 and 3 both give plain digits, 2 allows a
     * decimal point, 4 a sign, and any other code gives auto-completing text.
     */
    public void setInputType(int inputType) {
        int androidInputType;
        switch (inputType) {
            case 1:
                androidInputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case 2:
                androidInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case 3:
                androidInputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case 4:
                androidInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            default:
                androidInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
                break;
        }
        this.editText.setInputType(androidInputType);
    }
}
