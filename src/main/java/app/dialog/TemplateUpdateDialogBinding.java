/*
 * Binds the template update dialog layout to eight typed child views: two buttons, a list, two
 * text inputs with their two wrapping input layouts, and a toolbar. inflate creates the tree from
 * the layout resource and passes the inflated root to bind. bind resolves each ID in order and
 * throws naming the first absent one, so a built binding never has a null field. Each input field
 * and its input layout are looked up by separate IDs, and both must be present.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.garnovan.android.photoexifeditor.R;
import androidx.viewbinding.ViewBindings;

public final class TemplateUpdateDialogBinding {
  private final LinearLayout rootView;

  public final MaterialButton addTagButton;

  public final MaterialButton clearAllButton;

  public final RecyclerView recyclerView;

  /**
   * Holds the text input for the description. Its input layout is kept in its own field,
   * descLayout.
   */
  public final TextInputEditText descEditText;

  public final TextInputEditText nameEditText;

  /**
   * Kept apart from descEditText because bind finds each by its own ID rather than deriving one
   * from the other.
   */
  public final TextInputLayout descLayout;

  public final TextInputLayout nameLayout;

  public final MaterialToolbar toolbar;

  private TemplateUpdateDialogBinding(LinearLayout rootView,
      MaterialButton addTagButton, MaterialButton clearAllButton,
      RecyclerView recyclerView, TextInputEditText descEditText,
      TextInputEditText nameEditText, TextInputLayout descLayout,
      TextInputLayout nameLayout, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addTagButton = addTagButton;
    this.clearAllButton = clearAllButton;
    this.recyclerView = recyclerView;
    this.descEditText = descEditText;
    this.nameEditText = nameEditText;
    this.descLayout = descLayout;
    this.nameLayout = nameLayout;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TemplateUpdateDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the inflated root. The parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_template_update, parent, false);
    // A true flag requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemplateUpdateDialogBinding bind(View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_add_tag;
      MaterialButton addTagButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (addTagButton == null) {
        break missingId;
      }

      id = R.id.button_clear_all;
      MaterialButton clearAllButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_desc;
      // The cast means a view of another type under this ID throws ClassCastException rather than
      // the missing-view error.
      TextInputEditText descEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (descEditText == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_name;
      TextInputEditText nameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.text_input_layout_desc;
      TextInputLayout descLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.text_input_layout_name;
      TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight lookups succeed, so a root of
      // another type fails here.
      return new TemplateUpdateDialogBinding((LinearLayout) rootView, addTagButton, clearAllButton,
          recyclerView, descEditText, nameEditText, descLayout, nameLayout, toolbar);
    }
    // Reached only through a break, with id holding the failed lookup. If both input layouts are
    // absent, the description layout is named because it is checked before the name layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
