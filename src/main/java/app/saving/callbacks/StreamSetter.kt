/*
 * A function object that stores the output stream it is given in a shared reference, from which
 * the saving loop reads it.
 */
package app.saving.callbacks

import java.io.OutputStream
import kotlin.jvm.internal.Ref

class StreamSetter(private val target: Ref.ObjectRef<OutputStream?>) : (OutputStream) -> Unit {
    override fun invoke(stream: OutputStream) {
        GeneralSavingManager.copyToStream(target, stream)
    }
}
