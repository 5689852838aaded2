/*
 * Stateless singleton that is both a FlowSource and a FlowCollection; take returns the same
 * instance for any n.
 */
package flow;

import ib.e0_2;

import java.util.Iterator;

final class EmptyIterable implements FlowSource, FlowCollection {
    public static final EmptyIterable EMPTY = new EmptyIterable();

    private EmptyIterable() {
    }

    @Override
    public EmptyIterable take(int n) {
        return EMPTY;
    }

    @Override
    public Iterator iterator() {
        return e0_2.b;
    }
}
