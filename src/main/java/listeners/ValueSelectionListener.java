/*
 * A single-method interface. TagValueCallback implements it to carry the dialog's answer back.
 */
package listeners;

/**
 * Told the value chosen in a picker dialog (CapturedTimeDialog passes the name of the changed tag).
 */
public interface ValueSelectionListener {
    void onValueSelected(String value);
}
