/*
 * A single-method interface, so callers can pass a lambda for the path.
 */
package listeners;

/**
 * Told the path of the copy that Save as wrote.
 */
public interface SaveAsCallback {
    void onSaveAs(String path);
}
