/*
 * Fragment base that shows a short toast from a string resource id.
 */
package app.resources2

import android.widget.Toast
import androidx.fragment.app.Fragment

open class ToastFragment : Fragment() {

  fun showToast(stringResId: Int) {
    Toast.makeText(requireContext(), stringResId, Toast.LENGTH_SHORT).show()
  }
}
