/*
 * Keeps typed references to the views of the fragment_dialog_copy_exif layout, so dialog code can
 * reach them without searching by id. The views cover the source file row, the destination
 * controls, the write option checkbox and its info button, the list header and footer, a progress
 * bar and a recycler list. A caller can call inflate, which builds the hierarchy and passes its
 * root to bind, or it can call bind on a root it already has. bind looks up every id in a fixed
 * order and creates the binding only when all of them are found. A returned instance therefore
 * never has a null field.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

import androidx.viewbinding.ViewBindings;

public final class CopyExifDialogBinding {
  /**
   * Private and reachable only through getRoot. It is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and is set once in the constructor from a lookup in bind. A binding
   * keeps pointing at the views it was built with, even if the hierarchy changes later.
   */
  @NonNull
  public final MaterialButton buttonDstFiles;

  @NonNull
  public final MaterialButton buttonSelectDstFiles;

  @NonNull
  public final MaterialButton buttonSelectDstFolder;

  @NonNull
  public final MaterialButton buttonSelectSrcFile;

  @NonNull
  public final MaterialButton buttonToggleSelectAll;

  @NonNull
  public final AppCompatImageButton buttonWriteOptionInfo;

  @NonNull
  public final MaterialCheckBox checkboxWriteOption;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialTextView textViewSrcFile;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout viewGroupContent;

  @NonNull
  public final LinearLayout viewGroupDstFiles;

  @NonNull
  public final LinearLayout viewGroupListFooter;

  @NonNull
  public final LinearLayout viewGroupListHeader;

  @NonNull
  public final LinearLayout viewGroupSrcFile;

  @NonNull
  public final LinearLayout viewGroupWriteOptions;

  /**
   * Private, so bind is the only way in. This guarantees that every argument has already passed
   * its null check.
   */
  private CopyExifDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonDstFiles, @NonNull MaterialButton buttonSelectDstFiles,
      @NonNull MaterialButton buttonSelectDstFolder,
      @NonNull MaterialButton buttonSelectSrcFile,
      @NonNull MaterialButton buttonToggleSelectAll,
      @NonNull AppCompatImageButton buttonWriteOptionInfo,
      @NonNull MaterialCheckBox checkboxWriteOption, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull MaterialTextView textViewSrcFile,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout viewGroupContent,
      @NonNull LinearLayout viewGroupDstFiles, @NonNull LinearLayout viewGroupListFooter,
      @NonNull LinearLayout viewGroupListHeader, @NonNull LinearLayout viewGroupSrcFile,
      @NonNull LinearLayout viewGroupWriteOptions) {
    this.rootView = rootView;
    this.buttonDstFiles = buttonDstFiles;
    this.buttonSelectDstFiles = buttonSelectDstFiles;
    this.buttonSelectDstFolder = buttonSelectDstFolder;
    this.buttonSelectSrcFile = buttonSelectSrcFile;
    this.buttonToggleSelectAll = buttonToggleSelectAll;
    this.buttonWriteOptionInfo = buttonWriteOptionInfo;
    this.checkboxWriteOption = checkboxWriteOption;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewSrcFile = textViewSrcFile;
    this.toolbar = toolbar;
    this.viewGroupContent = viewGroupContent;
    this.viewGroupDstFiles = viewGroupDstFiles;
    this.viewGroupListFooter = viewGroupListFooter;
    this.viewGroupListHeader = viewGroupListHeader;
    this.viewGroupSrcFile = viewGroupSrcFile;
    this.viewGroupWriteOptions = viewGroupWriteOptions;
  }

  /**
   * Returns the root of the inflated or bound layout. Callers attach this view or use it as
   * content, since the public fields are only its descendants.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only the three-argument form, so callers always choose a parent (which may be
   * null) and whether to attach. If attachToParent is true, parent must be non-null, because
   * addView is called on it directly.
   */
  @NonNull
  public static CopyExifDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it. Attaching
    // is forced off here and done separately below.
    View root = inflater.inflate(R.layout.fragment_dialog_copy_exif, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout itself. With attaching turned
      // on, LayoutInflater.inflate would return the parent, and bind would then cast and search
      // the parent instead.
      parent.addView(root);
    }
    // Either returns a complete binding or throws, so no half-built object reaches the caller.
    return bind(root);
  }

  /**
   * Example: if the layout had no progress_bar, the first seven lookups would succeed. id would
   * hold the progress_bar id when the block is left, and the exception would name that resource.
   * recycler_view and the later ids would never be checked.
   */
  @NonNull
  public static CopyExifDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The lookup order decides only which id is reported when several are missing. It has no
      // effect on the fields of a successful binding.
      id = R.id.button_dst_files;
      MaterialButton buttonDstFiles = ViewBindings.findChildViewById(rootView, id);
      if (buttonDstFiles == null) {
        break missingId;
      }

      id = R.id.button_select_dst_files;
      MaterialButton buttonSelectDstFiles = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectDstFiles == null) {
        break missingId;
      }

      id = R.id.button_select_dst_folder;
      MaterialButton buttonSelectDstFolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectDstFolder == null) {
        break missingId;
      }

      id = R.id.button_select_src_file;
      MaterialButton buttonSelectSrcFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectSrcFile == null) {
        break missingId;
      }

      id = R.id.button_toggle_select_all;
      MaterialButton buttonToggleSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleSelectAll == null) {
        break missingId;
      }

      id = R.id.button_write_option_info;
      AppCompatImageButton buttonWriteOptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteOptionInfo == null) {
        break missingId;
      }

      id = R.id.checkbox_write_option;
      MaterialCheckBox checkboxWriteOption = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWriteOption == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_src_file;
      MaterialTextView textViewSrcFile = ViewBindings.findChildViewById(rootView, id);
      if (textViewSrcFile == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_group_content;
      LinearLayout viewGroupContent = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupContent == null) {
        break missingId;
      }

      id = R.id.view_group_dst_files;
      LinearLayout viewGroupDstFiles = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupDstFiles == null) {
        break missingId;
      }

      id = R.id.view_group_list_footer;
      LinearLayout viewGroupListFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupListFooter == null) {
        break missingId;
      }

      id = R.id.view_group_list_header;
      LinearLayout viewGroupListHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupListHeader == null) {
        break missingId;
      }

      id = R.id.view_group_src_file;
      LinearLayout viewGroupSrcFile = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupSrcFile == null) {
        break missingId;
      }

      id = R.id.view_group_write_options;
      LinearLayout viewGroupWriteOptions = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupWriteOptions == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new CopyExifDialogBinding((LinearLayout) rootView, buttonDstFiles,
          buttonSelectDstFiles, buttonSelectDstFolder, buttonSelectSrcFile,
          buttonToggleSelectAll, buttonWriteOptionInfo, checkboxWriteOption, progressBar,
          recyclerView, textViewSrcFile, toolbar, viewGroupContent, viewGroupDstFiles,
          viewGroupListFooter, viewGroupListHeader, viewGroupSrcFile, viewGroupWriteOptions);
    }
    // Converts the numeric id into its full resource name for the message. Only the first missing
    // id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returned, so a layout that lacks any listed view fails right away at bind
    // time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
