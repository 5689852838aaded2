/*
 * Share-target activity that reads a SEND or SEND_MULTIPLE intent and forwards any stream URIs, as
 * strings, to HeifActivity with a numeric conversion code. It calls finish() in every case, so it
 * never stays on screen.
 */
package app.resources2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import model.ConvertFunction
import net.garnovan.android.heifconverter.HeifActivity

/**
 * Collects the URIs of images shared with SEND or SEND_MULTIPLE and passes them,
 * together with [conversionType], to [HeifActivity].
 **/
abstract class HeifLaunchActivity : AppCompatActivity() {

  companion object {
    const val ACTION_SEND = "android.intent.action.SEND"
    const val ACTION_SEND_MULTIPLE = "android.intent.action.SEND_MULTIPLE"
    const val EXTRA_STREAM = "android.intent.extra.STREAM"
    const val EXTRA_FUNCTION = "Key.FunctionInt"
    const val EXTRA_URIS = "Key.Uris"
  }

  /**
   * Subclasses override this to choose the conversion; the base returns HEIF_IMAGE.
   */
  open val conversionType: ConvertFunction
    get() = ConvertFunction.HEIF_IMAGE

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)

    val action = intent.action
    println("+++ action: $action")

    // Holds strings rather than Uri objects, to suit putStringArrayListExtra.
    val uris = ArrayList<String>()

    if (ACTION_SEND == action) {
      val uri = intent.getParcelableExtra<Uri>(EXTRA_STREAM)
      uri?.let { uris.add(it.toString()) }
    } else if (ACTION_SEND_MULTIPLE == action) {
      intent.getParcelableArrayListExtra<Uri>(EXTRA_STREAM)?.let { streams ->
        for (uri in streams) {
          // Null entries in the shared list are skipped.
          uri?.let { uris.add(it.toString()) }
        }
      }
    }

    // Nothing is launched for any other action or when no usable URI was found.
    if (uris.isNotEmpty()) {
      val function = conversionType
      val intent = Intent(this, HeifActivity::class.java)
      // Copies the incoming action onto the forwarded intent.
      intent.action = action
      intent.putExtra(EXTRA_FUNCTION, function.toInt())
      intent.putStringArrayListExtra(EXTRA_URIS, uris)
      startActivity(intent)
    }

    finish()
  }
}
