package app.resources2

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

open class AlertDialogFragment : DialogFragment() {

  fun showDialog(
    stringId: Int,
    positiveListener: DialogInterface.OnClickListener? = null
  ) {
    // The dialog is built from this fragment's context, so it must be attached or requireContext
    // throws.
    AlertDialog.Builder(requireContext())
      .r(StringIds.alert)
      .h(stringId)
      .n(android.R.string.ok, positiveListener)
      .v()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps the current theme and only removes the fragment's own title.
    setStyle(STYLE_NO_TITLE, theme)
  }

  /**
   * Same as showDialog but with the error title and no click action.
   */
  fun showErrorDialog(stringResId: Int) {
    AlertDialog.Builder(requireContext())
      .r(StringIds.error)
      .h(stringResId)
      .n(android.R.string.ok, null)
      .v()
  }

  fun showToast(stringResId: Int) {
    Toast.makeText(requireContext(), stringResId, Toast.LENGTH_SHORT).show()
  }
}
