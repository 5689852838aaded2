package net.garnovan.android.photoexifeditor.ui.copyexif

import java.io.OutputStream
import kotlin.jvm.internal.Ref

/**
 * Saves the stream it receives into the shared ref, so the caller can read it afterwards.
 */
class OutputStreamCallback(private val outputStreamRef: Ref.ObjectRef<OutputStream?>) : (OutputStream) -> Unit {
    override fun invoke(param: OutputStream) {
        outputStreamRef.element = param
    }
}
