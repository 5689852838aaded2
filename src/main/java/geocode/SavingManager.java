/*
 * A worker's cancellation is a volatile flag set by interrupt() or onCancelled(). The flag is read
 * inside openOutputStream, which returns false to stop the item loop. The base run() only posts
 * onSavingStarted, so the per-item work belongs to subclasses. setContentResolver and a listener
 * must both be set before openOutputStream or updateInfoTag run, because both methods use them
 * directly. start() sets the listener and starts the thread in one call.
 */
package geocode;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import app.exif.Photo;
import app.exif.ValueHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of the saving workers: run() goes through the items on a thread of its own and reports to
 * the listener through the handler. Temporary files are kept per photo key in tmpFiles, so a
 * manager made for a retry can reuse them.
 */
public abstract class SavingManager implements Runnable {
    /**
     * Also names the worker thread.
     */
    private static final String TAG = "SavingMgr";

    /**
     * RECOVERABLE is set only by openOutputStream: the system offered a consent prompt that went
     * unanswered, and the Uri is kept in photo.recoverableUri.
     */
    public enum SavingState { PENDING, SAVING, SUCCESS, FAILED, RECOVERABLE }

    /**
     * A mutable per-item record that is handed to the listener callbacks. error stays null until a
     * failure is stored.
     */
    public static class SavingItem {
        private final Photo photo;
        private SavingState state;
        private Throwable error;

        public SavingItem(Photo photo, SavingState state) {
            this.photo = photo;
            this.state = state;
        }

        public Photo getPhoto() { return photo; }
        public SavingState getState() { return state; }
        public void setState(SavingState state) { this.state = state; }
        public Throwable getError() { return error; }
        public void setError(Throwable error) { this.error = error; }
    }

    /**
     * onWriteRequested is called directly on the worker thread and may block until the user
     * answers. The other reports shown here are posted through handler.
     */
    public interface SavingListener {
        void onSavingStarted();
        void onItemStarted(int index, SavingItem item);
        void onItemUpdated(int index, SavingItem item);
        default void onItemFailed(int index) {}
        default void onItemReset(int index) {}
        void onItemRecoverable(int index, SavingItem item);
        void onSavingFinished(List<SavingItem> successItems, List<SavingItem> failedItems, List<SavingItem> recoverableItems);
        /** Asks for write access to uri off the main thread: true granted, false refused, null not asked. */
        Boolean onWriteRequested(Uri uri);
    }

    private final Context context;
    private final Handler handler;
    private final Map<String, File> tmpFiles;
    private ContentResolver contentResolver;
    private SavingListener savingListener;
    /**
     * Stays null until startSaving, so interrupt() before a start only sets the flag.
     */
    private Thread thread;
    /**
     * Written from the calling thread and read by the worker without a lock, so it is volatile for
     * visibility.
     */
    private volatile boolean cancelled;

    public SavingManager(Context context, Handler handler, Map<String, File> tmpFiles) {
        this.context = context;
        this.handler = handler;
        this.tmpFiles = tmpFiles;
    }

    public Context getContext() { return context; }
    public Handler getHandler() { return handler; }
    public Map<String, File> getTmpFiles() { return tmpFiles; }
    public boolean isCancelled() { return cancelled; }
    public SavingListener getSavingListener() { return savingListener; }
    public SavingListener getListener() { return savingListener; }
    public void setSavingListener(SavingListener savingListener) { this.savingListener = savingListener; }
    public void setContentResolver(ContentResolver contentResolver) { this.contentResolver = contentResolver; }

    /**
     * The listener is set before the thread starts, so the runnable posted by run() already finds
     * it.
     */
    public void start(SavingListener savingListener) {
        setSavingListener(savingListener);
        startSaving();
    }

    /** Starts the worker thread once; later calls do nothing. */
    public synchronized void startSaving() {
        // Once thread is set it is never cleared, so a manager runs at most once, even after its
        // run has ended.
        if (thread == null) {
            thread = new Thread(this, TAG);
            thread.start();
        }
    }

    /** Stops before the next item and ends a wait for a write grant. */
    public synchronized void interrupt() {
        // The flag is set before the interrupt, so a worker woken by the interrupt already sees
        // cancelled as true.
        cancelled = true;
        if (thread != null) thread.interrupt();
    }

    /** Also drops the reports not yet delivered, for when their views are gone. */
    public void stopSavingImmediately() {
        interrupt();
        // A null token removes every pending callback and message on this handler, including those
        // posted by other users of the same handler.
        handler.removeCallbacksAndMessages(null);
    }

    /** Called by the worker when it stops for a cancel. */
    public void onCancelled() {
        // Only sets the flag and logs. It neither interrupts the thread nor clears posted reports.
        cancelled = true;
        Log.d(TAG, "+++ saving cancelled");
    }

    @Override
    public void run() {
        handler.post(() -> savingListener.onSavingStarted());
    }

    /**
     * Opens the photo for writing and hands the stream to onStream. When the system asks for the
     * user's consent, the listener may ask for it; without an answer the item becomes RECOVERABLE
     * and photo.recoverableUri keeps the Uri to ask for later. Other errors leave the stream unset and are
     * kept on the item. Returns false when the manager was cancelled meanwhile, to stop the loop.
     */
    public boolean openOutputStream(int index, SavingItem item, Photo photo, Function1<? super OutputStream, Unit> onStream) {
        Uri uri = photo.getUri();
        // The loop repeats only after the listener grants access, which retries the open; every
        // other path returns.
        while (true) {
            try {
                // Mode "wt" opens for writing and truncates, so the new bytes replace the old
                // content instead of overlaying it.
                OutputStream os = contentResolver.openOutputStream(uri, "wt");
                // A null stream is turned into FileNotFoundException so it reaches the generic
                // catch and the item records an error.
                if (os == null) throw new FileNotFoundException(uri.toString());
                onStream.invoke(os);
                return true;
            } catch (SecurityException e) {
                // RecoverableSecurityException exists only from API 29, so on older versions, and
                // for any other SecurityException, the item fails at once.
                if (Build.VERSION.SDK_INT < 29 || !(e instanceof RecoverableSecurityException)) {
                    item.setError(e);
                    return !cancelled;
                }
                // The worker waits here. If interrupt() ends the wait, cancelled is already true
                // and the item's state is left as it was.
                Boolean granted = savingListener.onWriteRequested(uri);
                if (cancelled) return false;
                // An unanswered request does not fail the item. Returning true lets the loop go
                // on, and the Uri is kept for a later request.
                if (granted == null) {
                    item.setState(SavingState.RECOVERABLE);
                    photo.recoverableUri = uri;
                    handler.post(() -> savingListener.onItemRecoverable(index, item));
                    return true;
                }
                // A refusal stores the original exception and continues with the next item.
                if (!granted) {
                    item.setError(e);
                    return true;
                }
            } catch (Exception e) {
                // Exceptions thrown by onStream also land in these catches, because the call sits
                // inside the try. The return value reflects only cancellation.
                item.setError(e);
                return !cancelled;
            }
        }
    }

    /**
     * Gives the saved photo the file name in info.text: a file is renamed on disk, a document
     * through its provider, a media store item by its display name. Returns the renamed file or
     * Uri, or null when the name could not be changed.
     */
    public Object updateInfoTag(Photo photo, ValueHolder info) {
        try {
            File file = photo.getFile();
            Object renamed = null;
            // A Photo with no File, or one whose file is missing, falls through to the Uri paths.
            if (file != null && file.exists()) {
                // Renames within the same folder: file /dir/IMG_1.jpg with info.text trip.jpg
                // becomes /dir/trip.jpg. renameTo reports failure by returning false, which leaves
                // renamed null.
                File target = new File(file.getParentFile(), info.text);
                if (file.renameTo(target)) renamed = target;
            } else if (DocumentsContract.isDocumentUri(context, photo.getUri())) {
                // Returns the document's new Uri, which may differ from the old one, so callers
                // should use the returned value.
                renamed = DocumentsContract.renameDocument(contentResolver, photo.getUri(), info.text);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, info.text);
                // update returns the number of rows changed. A result of 0 leaves renamed null;
                // otherwise the same Uri is returned.
                if (contentResolver.update(photo.getUri(), values, null, null) > 0) renamed = photo.getUri();
            }
            // The Photo's own name changes only after a rename succeeded, so a failure leaves it
            // as it was.
            if (renamed != null) photo.rename(info.text);
            return renamed;
        } catch (Exception e) {
            // Any exception from the file system or a provider becomes a null result after it is
            // logged.
            Log.e(TAG, "+++ Cannot rename: " + e.getMessage());
            return null;
        }
    }
}
