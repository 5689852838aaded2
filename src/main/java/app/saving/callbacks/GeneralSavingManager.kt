/*
 * Runs a batch save: for each pending item it writes the photo with its exif into a temp file,
 * opens an output stream for the target, copies the temp file into it and records SUCCESS, FAILED
 * or RECOVERABLE on the item. prepare must run first to store the items, options and listener, and
 * run then walks the items in order. Every listener call is posted to the handler rather than made
 * directly, so listener code runs on the handler's thread in posting order. Temp files live in the
 * shared tmpFiles map under the photo key, so a recoverable item keeps its file for a later
 * attempt.
 */
package app.saving.callbacks

import android.content.Context
import android.os.Handler
import android.util.Log
import app.exif.Photo
import app.exif.ValueHolder
import app.storage.StorageHelper
import geocode.SavingManager
import geocode.SavingManager.SavingItem
import geocode.SavingManager.SavingListener
import geocode.SavingManager.SavingState
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref

open class GeneralSavingManager(context: Context, handler: Handler, tmpFiles: MutableMap<String, File>) :
    SavingManager(context, handler, tmpFiles) {

    /**
     * Read by index, and the same index goes to the listener and into resultInfos; lateinit, so
     * run throws if prepare was not called first.
     */
    private lateinit var savingResults: List<SavingItem>
    private var writeExif: Boolean = false
    private lateinit var excludedTags: List<*>
    private var restoreOriginal: Boolean = false
    /**
     * Optional list parallel to savingResults: entry i belongs to item i, and a null entry skips
     * the info update for that item.
     */
    private var resultInfos: List<ValueHolder?>? = null

    /**
     * Setup the data for saving
     *
     * @param savingResults the saving items
     * @param writeExif passed on when the temporary file with exif is written
     * @param excludedTags the excluded tags when write exif to temporary file
     * @param restoreOriginal set true to restore the photo's original data after a successful save
     * @param resultInfos optional per-item info values
     * @param savingListener receives the saving progress
     */
    fun prepare(savingResults: List<SavingItem>, writeExif: Boolean, excludedTags: List<*>,
                        restoreOriginal: Boolean, resultInfos: List<ValueHolder?>?, savingListener: SavingListener) {
        Log.d(TAG, "+++ setup")
        val resolver = getContext().contentResolver
        setContentResolver(resolver)
        this.savingResults = savingResults
        this.writeExif = writeExif
        this.excludedTags = excludedTags
        this.restoreOriginal = restoreOriginal
        this.resultInfos = resultInfos
        setSavingListener(savingListener)
    }

    /**
     * Only PENDING items are processed; items in any other state are left as they are.
     */
    override fun run() {
        super.run()

        // foreach through rs
        for (i in savingResults.indices) {
            // Cancellation is checked before each item, and a cancelled run also skips the final
            // finished dispatch below.
            if (isCancelled()) {
                break
            }
            // get saving item
            val rs = savingResults[i]
            // saving it
            if (rs.getState() != SavingState.PENDING) {
                continue
            }
            // get the photo
            val photo = rs.getPhoto()
            // mark as saving
            rs.setState(SavingState.SAVING)
            // Both posts capture rs itself, so the listener sees whatever state rs holds when the
            // handler runs them, which may already be past SAVING.
            getHandler().post { getSavingListener().onItemStarted(i, rs) }
            getHandler().post { dispatchUpdate(this, i, rs) }
            // reuse the temp file of an earlier attempt if there is one
            var output : File? = getTmpFiles()[photo.getKey()]
            // A temp file left in the map by an earlier recoverable attempt is reused, and the
            // exif write is skipped.
            if (output == null) {
                // create file including exif
                val result = photo.writeExifToTemp(getContext(), writeExif, excludedTags)
                // Only EXIF_WRITTEN_TO_TEMP counts as success; any other result fails the item and
                // moves on without adding a map entry.
                if (result.first!!.first != Photo.WriteResult.EXIF_WRITTEN_TO_TEMP) {
                    rs.setState(SavingState.FAILED)
                    getHandler().post { dispatchFailure(this, i, rs) }
                    continue
                }
                Log.d(TAG, "Created temp file: ${result.second!!.name}")
                output = result.second
                // Stored under the photo key so that a recoverable outcome below can leave it for
                // a later attempt.
                getTmpFiles()[photo.getKey()] = output
            }
            if (isCancelled()) {
                onCancelled()
                break
            }
            // get stream of target
            val streamRef = Ref.ObjectRef<OutputStream?>()
            // StreamSetter puts the stream it is given into streamRef. A false return stops the
            // whole loop, leaving this item in SAVING and later items PENDING; with three items
            // and a false return on the second, the finished lists hold only the first.
            if (!openOutputStream(i, rs, photo, StreamSetter(streamRef))) {
                break
            }
            // now copy
            var rsSuccessful = false
            // If no stream was set, nothing is copied and the item fails below, unless its state
            // was moved off SAVING elsewhere.
            if (streamRef.element != null) {
                try {
                    // save!
                    val fis = FileInputStream(output)
                    val fos = streamRef.element
                    // copyStream returns its exception instead of throwing it, so it is rethrown
                    // here to reach the catch like any other copy error.
                    val ioe = StorageHelper.copyStream(fis, fos)
                    if (ioe != null) {
                        throw ioe
                    }
                    // update current info
                    if (resultInfos != null) {
                        // Index i pairs the info with the item; only enabled entries with text are
                        // applied, and a null result from updateInfoTag resets the text to
                        // ValueHolder.defaultText.
                        val oInfo: ValueHolder? = resultInfos!![i]
                        if (oInfo != null && oInfo.enabled && oInfo.text != null) {
                            if (updateInfoTag(photo, oInfo) == null) {
                                oInfo.text = ValueHolder.defaultText
                            }
                        }
                    }
                    rsSuccessful = true
                    rs.setState(SavingState.SUCCESS)
                } catch (ex: Exception) {
                    Log.e(TAG, "+++ Cannot copy from is to os: ${ex.message}")
                }
            }
            // Only a SAVING item is turned into FAILED, so a state set during openOutputStream,
            // such as RECOVERABLE, survives.
            if (!rsSuccessful && rs.getState() == SavingState.SAVING) {
                rs.setState(SavingState.FAILED)
            }

            // not recoverable: clean up and report the result
            if (rs.getState() != SavingState.RECOVERABLE) {
                // remove the temp file
                try {
                    // output is non-null here because both paths above assign it; a delete error
                    // is swallowed so that reporting still happens.
                    val rsDel = output!!.delete()
                    Log.d(TAG, "+++ delete output tmp file: $rsDel, ${output.absoluteFile}")
                } catch (e: Exception) {}
                getTmpFiles().remove(photo.getKey())
                // The original data is restored only after a successful copy and only when the
                // photo has original info.
                if (rsSuccessful && restoreOriginal && photo.getOriginalInfo() != null) {
                    photo.restoreOriginal(photo.getOriginalInfo())
                }
                if (isCancelled()) {
                    onCancelled()
                    break
                }
                // WriteCompletion sets the final state again and notifies the listener on the
                // handler thread.
                getHandler().post(WriteCompletion(rsSuccessful, rs, this, i))
            } else {
                // recoverable
                getHandler().post { dispatchProgress(this, i, rs) }
            }
        }

        // finish
        if (!isCancelled()) {
            // Built from the final states, so items still PENDING or SAVING after a break appear
            // in none of the three lists.
            val failed = savingResults.filter { it.getState() == SavingState.FAILED }
            val successful = savingResults.filter { it.getState() == SavingState.SUCCESS }
            val recoverable = savingResults.filter { it.getState() == SavingState.RECOVERABLE }
            getHandler().post { dispatchFinished(this, successful, failed, recoverable) }
        }
    }

    companion object {
        private const val TAG = "SavingMgr"

        private fun dispatchFinished(manager: GeneralSavingManager,
                                     successful: List<SavingItem?>?,
                                     failed: List<SavingItem?>?,
                                     recoverable: List<SavingItem?>?) {
            manager.getSavingListener().onSavingFinished(successful, failed, recoverable)
        }

        /**
         * Sends onItemFailed before onItemUpdated for the same index.
         */
        fun dispatchFailure(manager: GeneralSavingManager, index: Int,
                                    rs: SavingItem) {
            manager.getSavingListener().onItemFailed(index)
            manager.getSavingListener().onItemUpdated(index, rs)
        }

        fun dispatchUpdate(
            manager: GeneralSavingManager, index: Int,
            rs: SavingItem?
        ) {
            manager.getSavingListener().onItemUpdated(index, rs)
        }

        /**
         * Reached through StreamSetter; it only stores os, and the copy itself happens later in
         * run.
         */
        fun copyToStream(streamRef: Ref.ObjectRef<OutputStream?>, os: OutputStream) {
            streamRef.element = os
        }

        /**
         * Sets the item's state again from result, even though run already set SUCCESS, and calls
         * onItemUpdated in both cases.
         */
        fun onWriteComplete(result: Boolean, rs: SavingItem,
                                    manager: GeneralSavingManager, index: Int) {
            if (result) {
                Log.d(TAG, "+++ Write using R method successfully!")
                rs.setState(SavingState.SUCCESS)
                manager.getSavingListener().onItemUpdated(index, rs)
            } else {
                rs.setState(SavingState.FAILED)
                manager.getSavingListener().onItemUpdated(index, rs)
            }
        }

        fun dispatchProgress(manager: GeneralSavingManager, index: Int,
                                     rs: SavingItem?) {
            manager.getSavingListener().onItemUpdated(index, rs)
        }
    }
}
