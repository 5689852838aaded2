/*
 * Extends TypeSystem with a single query for strict mode.
 */
package app.list;

public interface ExtendedTypeSystem extends TypeSystem {
    boolean isStrictMode();
}
