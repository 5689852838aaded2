/*
 * Listener hooks for a file operation: begin and end on a source track with a callback, and a
 * source-to-target transfer.
 */
package app.event;

import options.Settings;
import task.Callback;
import track.Track;

public interface FileOperationListener
{
    void onBegin(Track source, Callback callback);

    void onEnd(Track source, Callback callback);

    void onTransfer(Track source, Track target, Settings settings);
}
