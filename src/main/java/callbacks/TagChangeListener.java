/*
 * One-method callback; implementers receive the changed tag's name as a string.
 */
package callbacks;

/**
 * Told by a dialog that it changed a tag of the photo it edits (the tag's name is passed).
 */
public interface TagChangeListener {
    void onTagChanged(String tagName);
}
