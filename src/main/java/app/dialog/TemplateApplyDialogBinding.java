/*
 * Binds the template apply dialog layout to a list view and a toolbar. inflate creates the view
 * tree and passes its root to bind, which requires both children and throws on the first one
 * missing.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import net.garnovan.android.photoexifeditor.R;
import androidx.viewbinding.ViewBindings;

public final class TemplateApplyDialogBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  private TemplateApplyDialogBinding(LinearLayout rootView,
      RecyclerView recyclerView, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TemplateApplyDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the inflated root itself, and the explicit addView
    // attaches it afterwards only on request.
    View root = inflater.inflate(R.layout.fragment_dialog_template_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemplateApplyDialogBinding bind(View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root happens after both lookups, so a root that is not a LinearLayout fails
      // with ClassCastException here.
      return new TemplateApplyDialogBinding((LinearLayout) rootView, recyclerView, toolbar);
    }
    // id holds whichever lookup broke out: the list ID if the list is missing, otherwise the
    // toolbar ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
