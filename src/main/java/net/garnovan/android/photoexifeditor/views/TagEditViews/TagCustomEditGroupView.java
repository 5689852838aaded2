/*
 * An EditableExifValueView with no fields of its own that only supplies its layout, so the
 * editor's content comes entirely from that layout.
 */
package net.garnovan.android.photoexifeditor.views.TagEditViews;

import android.content.Context;
import android.util.AttributeSet;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;

public class TagCustomEditGroupView extends EditableExifValueView {

    /**
     * Takes an AttributeSet so the view can be inflated from XML.
     */
    public TagCustomEditGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_group_tag_custom_edit;
    }

}
