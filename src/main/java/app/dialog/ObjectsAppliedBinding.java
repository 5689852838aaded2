/*
 * Binds the three child views of the adapter_objects_applied layout: a checkbox, an image view and
 * a text view. inflate creates the hierarchy, optionally adds it to a parent, and then passes the
 * root to bind. bind checks each id in order and builds the binding only when all three exist.
 * Otherwise it throws a NullPointerException naming the first id not found, so the fields of a
 * returned binding are never null.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

import androidx.viewbinding.ViewBindings;

public final class ObjectsAppliedBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final MaterialTextView textViewObject;

  private ObjectsAppliedBinding(@NonNull LinearLayout rootView, @NonNull MaterialCheckBox checkbox,
      @NonNull AppCompatImageView imageView, @NonNull MaterialTextView textViewObject) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imageView = imageView;
    this.textViewObject = textViewObject;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObjectsAppliedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching. The caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObjectsAppliedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_objects_applied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObjectsAppliedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Checked first, so if both checkbox and image_view are missing, the error names checkbox.
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view_object;
      MaterialTextView textViewObject = ViewBindings.findChildViewById(rootView, id);
      if (textViewObject == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. This succeeds only when the layout's top element is one,
      // or a subclass of one.
      return new ObjectsAppliedBinding((LinearLayout) rootView, checkbox, imageView,
          textViewObject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
