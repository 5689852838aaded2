/*
 * Binds the saving dialog layout to a holder of ten typed child views: three buttons, two
 * guidelines, a list, three count texts and a toolbar. inflate creates the view tree from the
 * layout resource, adds it to a parent only on request, and passes the inflated root to bind. bind
 * checks the IDs one at a time and throws on the first child it cannot find, so a binding object
 * exists only when every field is non-null. The object keeps only these references and no other
 * state.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;
import androidx.viewbinding.ViewBindings;

public final class SavingDialogBinding {
  /**
   * Exposed only through getRoot, so callers cannot replace the root the child references were
   * found under.
   */
  private final LinearLayout rootView;

  public final MaterialButton cancelButton;

  public final MaterialButton okButton;

  public final MaterialButton requestPermissionButton;

  /**
   * Guidelines are positioning helpers rather than visible content, but bind still requires both
   * of them, like every other child.
   */
  public final Guideline firstTabStopGuideline;

  public final Guideline secondTabStopGuideline;

  public final RecyclerView recyclerView;

  public final MaterialTextView numErrorText;

  public final MaterialTextView numNeedActionsText;

  public final MaterialTextView numSuccessText;

  public final MaterialToolbar toolbar;

  private SavingDialogBinding(LinearLayout rootView, MaterialButton cancelButton,
      MaterialButton okButton, MaterialButton requestPermissionButton,
      Guideline firstTabStopGuideline, Guideline secondTabStopGuideline,
      RecyclerView recyclerView, MaterialTextView numErrorText,
      MaterialTextView numNeedActionsText, MaterialTextView numSuccessText,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.requestPermissionButton = requestPermissionButton;
    this.firstTabStopGuideline = firstTabStopGuideline;
    this.secondTabStopGuideline = secondTabStopGuideline;
    this.recyclerView = recyclerView;
    this.numErrorText = numErrorText;
    this.numNeedActionsText = numNeedActionsText;
    this.numSuccessText = numSuccessText;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. To inflate without a parent, pass null and false.
   */
  public static SavingDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the result is the layout's own root rather than the parent.
    // The parent, if any, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_saving, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SavingDialogBinding bind(View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_ok;
      MaterialButton okButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_request_permission;
      MaterialButton requestPermissionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionButton == null) {
        break missingId;
      }

      id = R.id.guideline_first_tab_stop;
      // The cast requires the view under this ID to be a Guideline. Another view type with the
      // same ID throws ClassCastException instead of the missing-view error.
      Guideline firstTabStopGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (firstTabStopGuideline == null) {
        break missingId;
      }

      id = R.id.guideline_second_tab_stop;
      Guideline secondTabStopGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (secondTabStopGuideline == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_num_error;
      MaterialTextView numErrorText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (numErrorText == null) {
        break missingId;
      }

      id = R.id.text_view_num_need_actions;
      MaterialTextView numNeedActionsText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (numNeedActionsText == null) {
        break missingId;
      }

      id = R.id.text_view_num_success;
      MaterialTextView numSuccessText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (numSuccessText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all ten lookups succeed, so a root of
      // another type fails after the children are checked.
      return new SavingDialogBinding((LinearLayout) rootView, cancelButton, okButton,
          requestPermissionButton, firstTabStopGuideline, secondTabStopGuideline, recyclerView,
          numErrorText, numNeedActionsText, numSuccessText, toolbar);
    }
    // Only a break from the labelled block reaches this line. id still names the last lookup
    // tried; for example, if only the success-count text is missing, its resource name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
