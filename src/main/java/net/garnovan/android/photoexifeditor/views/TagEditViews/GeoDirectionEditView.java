/*
 * Edits the camera direction stored with a photo's location by passing degree values straight to a
 * CameraDirectionView, and offers an extra button whose action the caller supplies.
 */
package net.garnovan.android.photoexifeditor.views.TagEditViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.CameraDirectionView;
import net.garnovan.android.photoexifeditor.views.EditableExifValueView;

public class GeoDirectionEditView extends EditableExifValueView {

    private CameraDirectionView directionView;

    private AppCompatImageButton moreButton;

    public GeoDirectionEditView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        directionView = findViewById(R.id.exif_viewer_geo_direction_view);
        moreButton = findViewById(R.id.exif_viewer_geo_more_button);
    }

    public double getDirection() {
        return directionView.getDirection();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_group_tag_geo_edit;
    }

    /**
     * Reports whether the direction view's value was changed; it does not check the angle's range.
     */
    public boolean hasValidDirection() {
        return directionView.isDirectionChanged();
    }

    /**
     * Uses GONE, so the hidden button takes no space in the layout.
     */
    public void setMoreButtonVisible(boolean v) {
        moreButton.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    public void setDirection(double degree) {
        directionView.setDirection(degree);
    }

    /**
     * Passed straight to the direction view, alongside setOriginalDirection; how each is drawn is
     * up to that view.
     */
    public void setInvalidDirection(double degree) {
        directionView.setInvalidDirection(degree);
    }

    public void setMoreButtonClickListener(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public void setOriginalDirection(double degree) {
        directionView.setOriginalDirection(degree);
    }
}
