/*
 * Binds the five child views of the adapter_template_manager layout: apply, delete and edit
 * buttons plus two text views. Callers inflate through either overload or call bind on an existing
 * root. bind fills every field or throws a NullPointerException naming the first id not found.
 * Like the other bindings here, it requires a LinearLayout root.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

import androidx.viewbinding.ViewBindings;

public final class TemplateManagerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonApply;

  /**
   * Declared as a plain ImageButton, while the apply and edit buttons use AppCompatImageButton.
   * The view found under button_delete must be an ImageButton or a subclass; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final AppCompatImageButton buttonEdit;

  @NonNull
  public final MaterialTextView textView;

  @NonNull
  public final MaterialTextView textViewDesc;

  private TemplateManagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton buttonApply, @NonNull ImageButton buttonDelete,
      @NonNull AppCompatImageButton buttonEdit, @NonNull MaterialTextView textView,
      @NonNull MaterialTextView textViewDesc) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.textView = textView;
    this.textViewDesc = textViewDesc;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching. The returned root must be added to a container by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is turned off here so the inflater returns the layout root. The attach request is
    // carried out separately, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_template_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Buttons are checked before text views. This order sets which id is named when several are
      // absent.
      id = R.id.button_apply;
      AppCompatImageButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit;
      AppCompatImageButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.text_view;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_view_desc;
      MaterialTextView textViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesc == null) {
        break missingId;
      }

      // Only built after all five lookups succeed. The root cast throws ClassCastException for a
      // non-LinearLayout root.
      return new TemplateManagerBinding((LinearLayout) rootView, buttonApply, buttonDelete,
          buttonEdit, textView, textViewDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
