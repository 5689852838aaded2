/*
 * Gives typed access to the six child views of the adapter_copy_exif_item layout: a button, a
 * checkbox, an image button, and three text views for keyword, tag id and value. inflate builds
 * the layout and hands its root to bind. bind looks up each child by id, stops at the first one
 * not found and throws with that id's resource name. A returned binding therefore has all six
 * fields set. getRoot gives the LinearLayout that callers add to a list or container.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

import androidx.viewbinding.ViewBindings;

public final class CopyExifItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All fields are final and set once from bind's lookups. They stay bound to this item's views
   * for the life of the binding.
   */
  @NonNull
  public final MaterialButton buttonObjectsApplied;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final AppCompatImageButton imageButton;

  @NonNull
  public final MaterialTextView textViewKeyword;

  @NonNull
  public final MaterialTextView textViewTagId;

  @NonNull
  public final MaterialTextView textViewValue;

  private CopyExifItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonObjectsApplied, @NonNull MaterialCheckBox checkbox,
      @NonNull AppCompatImageButton imageButton, @NonNull MaterialTextView textViewKeyword,
      @NonNull MaterialTextView textViewTagId, @NonNull MaterialTextView textViewValue) {
    this.rootView = rootView;
    this.buttonObjectsApplied = buttonObjectsApplied;
    this.checkbox = checkbox;
    this.imageButton = imageButton;
    this.textViewKeyword = textViewKeyword;
    this.textViewTagId = textViewTagId;
    this.textViewValue = textViewValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyExifItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching. The root's layout_ attributes then get no
    // parent to produce layout params from; pass the parent through the three-argument form when
    // those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyExifItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off so the inflater returns this layout's root rather than the parent.
    // The flag is then honoured by a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_copy_exif_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyExifItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Ids such as checkbox are also used by other layouts in this package. The lookup is limited
      // to views below rootView, so only this item's own children are returned.
      id = R.id.button_objects_applied;
      MaterialButton buttonObjectsApplied = ViewBindings.findChildViewById(rootView, id);
      if (buttonObjectsApplied == null) {
        break missingId;
      }

      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image_button;
      AppCompatImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.text_view_keyword;
      MaterialTextView textViewKeyword = ViewBindings.findChildViewById(rootView, id);
      if (textViewKeyword == null) {
        break missingId;
      }

      id = R.id.text_view_tag_id;
      MaterialTextView textViewTagId = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagId == null) {
        break missingId;
      }

      id = R.id.text_view_value;
      MaterialTextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new CopyExifItemBinding((LinearLayout) rootView, buttonObjectsApplied, checkbox,
          imageButton, textViewKeyword, textViewTagId, textViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
