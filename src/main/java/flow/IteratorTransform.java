/*
 * Single-argument function that casts its input to FlowSource and delegates to
 * FlowFunctions.iteratorOf.
 */
package flow;

import vb.l_2;

public final class IteratorTransform implements l_2 {
	@Override
	public final Object invoke(Object value) {
		return FlowFunctions.iteratorOf((FlowSource) value);
	}
}
