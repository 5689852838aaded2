/*
 * Single-method contract that decides whether two simple type references are equivalent.
 */
package app.list;

public interface TypeEquivalence {
    boolean areEquivalent(SimpleTypeRef first, SimpleTypeRef second);
}
