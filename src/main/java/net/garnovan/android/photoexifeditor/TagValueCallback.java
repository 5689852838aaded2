/*
 * When a string value is picked, calls the static TagEditListener.applyTagValue with the new
 * value. It also passes the listener, the captured-time edit view and the TIFF tag that were
 * captured at construction.
 */
package net.garnovan.android.photoexifeditor;

import listeners.ValueSelectionListener;

import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;

public final class TagValueCallback implements ValueSelectionListener {

    public final TagEditListener listener;
    public final net.garnovan.android.photoexifeditor.views.TagEditViews.CapturedTimeEditView view;
    public final TagInfo tag;

    public TagValueCallback(TagEditListener listener, net.garnovan.android.photoexifeditor.views.TagEditViews.CapturedTimeEditView view, TagInfo tag) {
        this.listener = listener;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public final void onValueSelected(java.lang.String value) {
        TagEditListener.applyTagValue(this.listener, this.view, this.tag, value);
    }
}
