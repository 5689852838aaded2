/*
 * Wraps the photo map settings dialog layout as one object holding typed references to its views.
 * The inflate methods build the view tree from the layout resource, optionally add it to a parent,
 * and pass the root to bind. bind looks up eight child views by ID in a fixed order and either
 * builds the binding or throws. Callers reach the views through the public final fields and the
 * root through getRoot.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;
import androidx.viewbinding.ViewBindings;

public final class PhotoMapSettingsDialogBinding {
  /**
   * Kept private so that the root is reached only through getRoot, which returns it typed as
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final Slider thumbnailHeightSlider;

  public final Slider thumbnailWidthSlider;

  public final MaterialTextView previewHeightText;

  public final MaterialTextView previewHeightLabel;

  public final MaterialTextView previewWidthLabel;

  public final MaterialTextView previewWidthText;

  public final MaterialToolbar toolbar;

  /**
   * Declared as a plain View, so bind does no cast for it and accepts a view of any type under
   * this ID.
   */
  public final View previewThumbnail;

  private PhotoMapSettingsDialogBinding(LinearLayout rootView,
      Slider thumbnailHeightSlider, Slider thumbnailWidthSlider,
      MaterialTextView previewHeightText, MaterialTextView previewHeightLabel,
      MaterialTextView previewWidthLabel, MaterialTextView previewWidthText,
      MaterialToolbar toolbar, View previewThumbnail) {
    this.rootView = rootView;
    this.thumbnailHeightSlider = thumbnailHeightSlider;
    this.thumbnailWidthSlider = thumbnailWidthSlider;
    this.previewHeightText = previewHeightText;
    this.previewHeightLabel = previewHeightLabel;
    this.previewWidthLabel = previewWidthLabel;
    this.previewWidthText = previewWidthText;
    this.toolbar = toolbar;
    this.previewThumbnail = previewThumbnail;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater cannot generate layout params for the root, so a caller that
   * adds the root somewhere later must supply them itself.
   */
  public static PhotoMapSettingsDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PhotoMapSettingsDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching would make it return the parent
    // instead of the inflated root. The parent, when given, only supplies layout params, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_dialog_photo_map_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoMapSettingsDialogBinding bind(View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.slider_preview_thumbnail_height;
      // A view found under this ID but of another type fails this cast with ClassCastException,
      // not the missing-view error.
      Slider thumbnailHeightSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailHeightSlider == null) {
        break missingId;
      }

      id = R.id.slider_preview_thumbnail_width;
      Slider thumbnailWidthSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailWidthSlider == null) {
        break missingId;
      }

      id = R.id.text_view_preview_height;
      MaterialTextView previewHeightText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (previewHeightText == null) {
        break missingId;
      }

      id = R.id.text_view_preview_label_height;
      MaterialTextView previewHeightLabel = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (previewHeightLabel == null) {
        break missingId;
      }

      id = R.id.text_view_preview_label_width;
      MaterialTextView previewWidthLabel = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (previewWidthLabel == null) {
        break missingId;
      }

      id = R.id.text_view_preview_width;
      MaterialTextView previewWidthText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (previewWidthText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_preview_thumbnail;
      View previewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (previewThumbnail == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails here.
      return new PhotoMapSettingsDialogBinding((LinearLayout) rootView, thumbnailHeightSlider,
          thumbnailWidthSlider, previewHeightText, previewHeightLabel, previewWidthLabel,
          previewWidthText, toolbar, previewThumbnail);
    }
    // Reached only through a break, so id still holds the ID that came back null. If the toolbar
    // and the thumbnail are both absent, the toolbar is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
