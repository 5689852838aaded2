/*
 * Base row for one EXIF value that a user can switch into editing: it inflates a subclass-supplied
 * layout into itself, looks up the title, value, edit group and OK/Cancel buttons by id and
 * applies optional XML attributes. Clicking the row while the edit group is hidden reports an edit
 * start, and OK or Cancel report confirm or cancel, each only when the view is editable and a
 * listener is set. The view does not switch modes itself; setEditMode swaps the value and the edit
 * group. setValueText tracks whether the value differs from the first or default text.
 */
package net.garnovan.android.photoexifeditor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;

/**
 * A base view class for editable exif value item views.
 */
public abstract class EditableExifValueView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives start, confirm and cancel events; while null, those events are dropped.
     */
    protected EditingEventListener listener;
    private InputMethodManager inputMethodManager;
    protected LayoutInflater inflater;
    private View contentView;
    protected MaterialTextView titleView;
    protected MaterialTextView valueView;
    protected MaterialButton okButton, cancelButton;
    protected ViewGroup valueWrapper;
    protected LinearLayout editGroup;

    protected TagInfo tagInfo;
    /**
     * Baseline for change tracking; set by the defaultValue attribute, by setDefaultValueText or
     * by the first setValueText call.
     */
    protected String defaultValueText = null;
    protected boolean changed;

    protected boolean editable = true;
    /**
     * Stay 0 unless set through the matching XML attributes.
     */
    protected int normalStartDrawable, editStartDrawable;

    /**
     * Arbitrary caller object kept with the row and handed back unchanged by getObject.
     */
    private Object object;

    public EditableExifValueView(Context context) {
        super(context);
        init(context, null);
    }

    public EditableExifValueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void onActivated() {
        notifyEditStarted();
    }

    protected void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void init(Context context, AttributeSet attrs) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(context);
        // getLayoutResource runs from the constructor, before subclass fields are initialised, so
        // it must not depend on them.
        if (getLayoutResource() == -1)
            throw new ExceptionInInitializerError("Layout resource = -1");
        // Inflating into this attaches the layout as a child, so getChildAt(0) is its root when
        // the view had no earlier children.
        inflater.inflate(getLayoutResource(), this);
        contentView = getChildAt(0);
        // Title, value wrapper and value view are null-checked later, but contentView, editGroup
        // and both buttons are used unchecked, so the layout must provide those.
        titleView = (MaterialTextView) findViewById(R.id.exif_viewer_title_text_view);
        valueWrapper = (ViewGroup) findViewById(R.id.exif_viewer_value_wrapper);
        valueView = (MaterialTextView) findViewById(R.id.exif_viewer_value_text_view);
        editGroup = (LinearLayout) findViewById(R.id.exif_viewer_edit_group);
        okButton = (MaterialButton) findViewById(R.id.exif_viewer_edit_ok_button);
        cancelButton = (MaterialButton) findViewById(R.id.exif_viewer_edit_cancel_button);
        setOnClickListener(this);
        contentView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditableExifValueView);
            final int size = typedArray.getIndexCount();
            // getIndexCount covers only the attributes actually set in XML, so unset ones leave
            // their fields at the defaults.
            for (int i = 0; i < size; i++) {
                int index = typedArray.getIndex(i);
                // Positions in R.styleable.EditableExifValueView (aapt orders it by attribute id).
                if (index == R.styleable.EditableExifValueView_title) {
                    setTitleText(typedArray.getString(index));
                } else if (index == R.styleable.EditableExifValueView_defaultValue) {
                    setDefaultValueText(typedArray.getString(index));
                } else if (index == R.styleable.EditableExifValueView_startDrawable) {
                    int startDrawable = typedArray.getResourceId(index, -1);
                    if (valueView != null && startDrawable != -1) {
                        valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, 0, 0, 0);
                        valueView.setCompoundDrawablesWithIntrinsicBounds(startDrawable, 0, 0, 0);
                    }
                } else if (index == R.styleable.EditableExifValueView_normalStartDrawable) {
                    // A present but unresolvable reference yields -1, which setValueDrawableStart
                    // then skips.
                    normalStartDrawable = typedArray.getResourceId(index, -1);
                } else if (index == R.styleable.EditableExifValueView_editStartDrawable) {
                    editStartDrawable = typedArray.getResourceId(index, -1);
                }
            }
            // recycle returns the TypedArray to a shared pool, so it must come after the last
            // read.
            typedArray.recycle();
        }
    }

    public boolean isChanged() {
        return changed;
    }

    protected void notifyEditCancelled() {
        if (editable && listener != null) {
            listener.onEditCancelled(this);
        }
    }

    protected void notifyEditConfirmed() {
        if (editable && listener != null) {
            listener.onEditConfirmed(this);
        }
    }

    protected void notifyEditStarted() {
        if (editable && listener != null) {
            listener.onEditStarted(this);
        }
    }

    public void setEditMode(boolean editMode) {
        if (valueWrapper != null) {
            valueWrapper.setVisibility(editMode ? GONE : VISIBLE);
        }
        valueView.setVisibility(editMode ? GONE : VISIBLE);
        editGroup.setVisibility(editMode ? VISIBLE : GONE);
    }

    protected abstract int getLayoutResource();

    public Object getObject() {
        return object;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public Object getValue() {
        // Returns the shown text as a String, or null when the layout has no value view.
        return valueView == null ? null : valueView.getText().toString();
    }

    public ViewGroup getValueWrapper() {
        return valueWrapper;
    }

    protected void showKeyboard(View view) {
        // Only asks for the soft keyboard when the view actually took focus.
        if (view.requestFocus()) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View view) {
        // && binds tighter than ||: this branch runs when the click came from a child such as OK
        // or Cancel, or whenever the edit group is showing, while a row click with the group GONE
        // starts editing. During editing, row clicks land here and are ignored because only the
        // two button ids act.
        if (!view.equals(EditableExifValueView.this) && !view.equals(contentView) || editGroup.getVisibility() != GONE) {
            int id = view.getId();
            if (id == R.id.exif_viewer_edit_ok_button) {
                notifyEditConfirmed();
            } else if (id == R.id.exif_viewer_edit_cancel_button) {
                notifyEditCancelled();
            }
        } else {
            onActivated();
        }
    }

    public void setDefaultValueText(String text) {
        // Null text or a missing value view leaves both the default and the shown text as they
        // were; changed is not reset here.
        if (valueView != null && text != null) {
            defaultValueText = text.trim();
            valueView.setText(defaultValueText);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (valueView != null) {
            // The background marks whether the row is editable, and editable also gates all three
            // listener notifications.
            valueView.setBackgroundResource(editable ? R.drawable.bg_exif_viewer_value_text_view_normal : R.drawable.bg_exif_viewer_value_text_view_non_editable);
        }
    }

    public void setEditingEventListener(EditingEventListener eventListener) {
        this.listener = eventListener;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setTagInfo(TagInfo tag) {
        this.tagInfo = tag;
    }

    public void setTitleText(String text) {
        if (titleView != null && text != null)
            titleView.setText(text);
    }

    public void setValueDrawableStart(int startDrawable) {
        if (valueView != null && startDrawable != -1) {
            valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, 0, 0, 0);
            valueView.setCompoundDrawablesWithIntrinsicBounds(startDrawable, 0, 0, 0);
        }
    }

    public void setValueDrawableStart(boolean editMode) {
        // An edit or normal drawable left at 0 passes the -1 check and clears the start drawable.
        setValueDrawableStart(editMode ? editStartDrawable : normalStartDrawable);
    }

    public void setValueText(String text) {
        // text must be non-null; trimming makes "5 " and "5" compare equal.
        text = text.trim();
        // The first call with no default only records the baseline and leaves changed as it was;
        // later calls compare. With default "5", setValueText("6") sets changed to true and
        // setValueText("5") sets it back to false.
        if (defaultValueText == null) {
            defaultValueText = text;
        }
        else {
            changed = !defaultValueText.equals(text);
        }
        valueView.setText(text);
    }
}
