/*
 * Edits a tag whose value is one of a fixed set of options, shown in a Spinner backed by a
 * TagSpinnerAdapter. Picking an item records it and shows its label. It marks the view changed
 * when the item differs from the first one ever selected and confirms the edit at once.
 */
package net.garnovan.android.photoexifeditor.views.TagEditViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.photomap.TagSpinnerAdapter;

import app.exif.ExifOption;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;

public class ListEditView extends EditableExifValueView {

    private Spinner spinner;

    private TagSpinnerAdapter adapter;

    private ExifOption initialItem;
    private ExifOption selectedItem;

    public ListEditView(Context context) {
        super(context);
    }

    /**
     * The first call only fixes the baseline in initialItem and is not reported as a confirmed
     * edit; later calls compare against it with matches.
     */
    private void setCurrentSpinnerItem(ExifOption item) {
        boolean isFirstTimeCall = false;
        if (initialItem == null) {
            this.initialItem = item;
            isFirstTimeCall = true;
        }
        this.selectedItem = item;
        setValueText(item.label);
        changed = !initialItem.matches(selectedItem);
        if (!isFirstTimeCall) notifyEditConfirmed();
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        spinner = findViewById(R.id.exif_viewer_edit_spinner_field);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections that arrive before an adapter is attached are ignored.
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    setCurrentSpinnerItem(adapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Selecting an item confirms the edit, so the OK button is not needed.
        okButton.setVisibility(GONE);
    }

    public ExifOption getCurrentItem() {
        return selectedItem;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_group_tag_list_edit;
    }

    public void setSelectedItem(int position) {
        spinner.setSelection(position);
    }

    /**
     * Selects the item whose value equals the given value.
     */
    public void setSelectedItemViaValue(int value) {
        // Needs setTagSpinnerAdapter first. Every matching item is selected in turn, so with
        // duplicate values the last match wins; no match leaves the selection alone.
        for (int i = 0, c = adapter.getCount(); i < c; i++) {
            if (value == (int) adapter.getItem(i).value) {
                setSelectedItem(i);
            }
        }
    }

    public void setTagSpinnerAdapter(TagSpinnerAdapter adapter) {
        this.adapter = adapter;
        spinner.setAdapter(adapter);
    }

}
