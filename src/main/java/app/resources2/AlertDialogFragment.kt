/*
 * Dialog fragment base that shows alert or error dialogs with one OK button, and short toasts, all
 * built from string resource ids. Each call uses requireContext(), so the fragment must be
 * attached.
 */
package app.resources2

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.garnovan.android.photoexifeditor.R.string as StringIds

open class AlertDialogFragment : DialogFragment() {

  fun showDialog(
    stringId: Int,
    positiveListener: DialogInterface.OnClickListener? = null
  ) {
    AlertDialog.Builder(requireContext())
      .setTitle(StringIds.alert)
      .setMessage(stringId)
      .setPositiveButton(android.R.string.ok, positiveListener)
      .show()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Removes the title bar from this fragment's own dialog and keeps its current theme.
    setStyle(STYLE_NO_TITLE, theme)
  }

  fun showErrorDialog(stringResId: Int) {
    AlertDialog.Builder(requireContext())
      .setTitle(StringIds.error)
      .setMessage(stringResId)
      .setPositiveButton(android.R.string.ok, null)
      .show()
  }

  fun showToast(stringResId: Int) {
    Toast.makeText(requireContext(), stringResId, Toast.LENGTH_SHORT).show()
  }
}
