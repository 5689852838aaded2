/*
 * Binds the four child views of the adapter_template_apply layout: a checkbox and text views for
 * group name, tag name and tag value. inflate creates the hierarchy, optionally adds it to a
 * parent, and then delegates to bind. bind looks up each id in turn and returns a binding only
 * when every one is found. Otherwise it throws a NullPointerException with the first missing id's
 * resource name.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

import androidx.viewbinding.ViewBindings;

public final class TemplateApplyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final MaterialTextView textViewGroupName;

  @NonNull
  public final MaterialTextView textViewTagName;

  @NonNull
  public final MaterialTextView textViewTagValue;

  private TemplateApplyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull MaterialTextView textViewGroupName,
      @NonNull MaterialTextView textViewTagName, @NonNull MaterialTextView textViewTagValue) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textViewGroupName = textViewGroupName;
    this.textViewTagName = textViewTagName;
    this.textViewTagValue = textViewTagValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached. Callers that want container layout
    // params should pass a parent through the other overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_template_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateApplyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout missing both checkbox and a text view reports checkbox in the
      // error.
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.text_view_group_name;
      MaterialTextView textViewGroupName = ViewBindings.findChildViewById(rootView, id);
      if (textViewGroupName == null) {
        break missingId;
      }

      id = R.id.text_view_tag_name;
      MaterialTextView textViewTagName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagName == null) {
        break missingId;
      }

      id = R.id.text_view_tag_value;
      MaterialTextView textViewTagValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagValue == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires the layout's root element to
      // be a LinearLayout.
      return new TemplateApplyBinding((LinearLayout) rootView, checkbox, textViewGroupName,
          textViewTagName, textViewTagValue);
    }
    // Only the first id not found is reported, even if more are missing. Fixing it and binding
    // again may expose the next one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
