/*
 * One-method callback taking the directory as a string plus the flag.
 */
package app.listeners;

/**
 * Told when a list adapter has loaded a directory; refresh is false on the first load.
 */
public interface DirectoryListener {
    void onDirectoryLoaded(String directory, boolean refresh);
}
