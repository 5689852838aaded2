/*
 * Two-method contract; onReady's flag says whether readiness came through a timeout.
 */
package callbacks;

/**
 * A fragment that hosts child screens: it can drop them all, and adds its first screen once the
 * host is ready.
 */
public interface ContainerListener {
    void clearBackStack();

    void onReady(boolean viaTimeout);
}
