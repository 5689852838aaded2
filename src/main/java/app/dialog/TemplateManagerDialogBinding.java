/*
 * Binds the template manager dialog layout to five typed child views: an image button, a list, a
 * text view, a toolbar and an inner linear layout. inflate builds the tree, adds it to a parent
 * only when asked, and passes the root to bind. bind resolves the children in a fixed order and
 * throws on the first one absent, so every field of a built binding is set.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;
import androidx.viewbinding.ViewBindings;

public final class TemplateManagerDialogBinding {
  private final LinearLayout rootView;

  public final AppCompatImageButton button;

  public final RecyclerView recyclerView;

  public final MaterialTextView textView;

  public final MaterialToolbar toolbar;

  /**
   * A LinearLayout nested under the root, distinct from the private root field even though both
   * have the same type.
   */
  public final LinearLayout viewGroup;

  private TemplateManagerDialogBinding(LinearLayout rootView,
      AppCompatImageButton button, RecyclerView recyclerView,
      MaterialTextView textView, MaterialToolbar toolbar,
      LinearLayout viewGroup) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.toolbar = toolbar;
    this.viewGroup = viewGroup;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TemplateManagerDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the inflated root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_dialog_template_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemplateManagerDialogBinding bind(View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view;
      MaterialTextView textView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_group;
      // Only children of rootView are searched, so the root's own ID does not satisfy this lookup
      // even though it is also a LinearLayout.
      LinearLayout viewGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewGroup == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found.
      return new TemplateManagerDialogBinding((LinearLayout) rootView, button, recyclerView,
          textView, toolbar, viewGroup);
    }
    // id holds the ID whose lookup returned null. With several missing, the earliest in check
    // order wins; for example, a missing button is reported ahead of a missing list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
