/*
 * One-method callback; the state arrives as a plain int code.
 */
package app.listeners;

/**
 * Told when the selection changes: 0 is none, 1 is all, 2 is partial.
 */
public interface SelectionListener {
    void onSelectionChanged(int selectionState);
}
