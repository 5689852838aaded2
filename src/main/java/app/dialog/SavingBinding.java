/*
 * Binds the eight child views of the adapter_saving layout: four image views, a progress bar and
 * three text views for the object, the status and an error status. inflate builds the layout and
 * passes its root to bind. bind looks up each id in order and returns a binding only if all are
 * found and the root is a LinearLayout. When a lookup fails, bind throws a NullPointerException
 * carrying that id's resource name. Code using the binding can read and change these views
 * directly without further lookups.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

import androidx.viewbinding.ViewBindings;

public final class SavingBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The image view fields are independent references. Nothing in this class ties their visibility
   * to each other or to the progress bar.
   */
  @NonNull
  public final AppCompatImageView imageViewDone;

  @NonNull
  public final AppCompatImageView imageViewError;

  @NonNull
  public final AppCompatImageView imageViewStorage;

  @NonNull
  public final AppCompatImageView imageViewWait;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView textViewObject;

  @NonNull
  public final MaterialTextView textViewStatus;

  @NonNull
  public final MaterialTextView textViewStatusError;

  private SavingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageViewDone, @NonNull AppCompatImageView imageViewError,
      @NonNull AppCompatImageView imageViewStorage, @NonNull AppCompatImageView imageViewWait,
      @NonNull ProgressBar progressBar, @NonNull MaterialTextView textViewObject,
      @NonNull MaterialTextView textViewStatus, @NonNull MaterialTextView textViewStatusError) {
    this.rootView = rootView;
    this.imageViewDone = imageViewDone;
    this.imageViewError = imageViewError;
    this.imageViewStorage = imageViewStorage;
    this.imageViewWait = imageViewWait;
    this.progressBar = progressBar;
    this.textViewObject = textViewObject;
    this.textViewStatus = textViewStatus;
    this.textViewStatusError = textViewStatusError;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The inflated root has no layout params from a container until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by the addView below and not by the inflater. This way bind always
    // receives the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.adapter_saving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The lookup order (done, error, storage, wait, then the progress bar and texts) decides
      // which name appears in the exception when several ids are missing.
      id = R.id.image_view_done;
      AppCompatImageView imageViewDone = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDone == null) {
        break missingId;
      }

      id = R.id.image_view_error;
      AppCompatImageView imageViewError = ViewBindings.findChildViewById(rootView, id);
      if (imageViewError == null) {
        break missingId;
      }

      id = R.id.image_view_storage;
      AppCompatImageView imageViewStorage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStorage == null) {
        break missingId;
      }

      id = R.id.image_view_wait;
      AppCompatImageView imageViewWait = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWait == null) {
        break missingId;
      }

      // The progress_bar id also appears in the copy dialog layout. Each lookup is limited to its
      // own rootView, so the two bindings never share a view.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view_object;
      MaterialTextView textViewObject = ViewBindings.findChildViewById(rootView, id);
      if (textViewObject == null) {
        break missingId;
      }

      id = R.id.text_view_status;
      MaterialTextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // Last check. Passing it means all eight children exist under rootView.
      id = R.id.text_view_status_error;
      MaterialTextView textViewStatusError = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatusError == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type.
      return new SavingBinding((LinearLayout) rootView, imageViewDone, imageViewError,
          imageViewStorage, imageViewWait, progressBar, textViewObject, textViewStatus,
          textViewStatusError);
    }
    // The name comes from the application's resources through rootView, so the message shows the
    // readable id and not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
