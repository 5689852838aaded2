/*
 * Two-argument function that forwards both arguments, in order, to FlowOperators.combine.
 */
package flow;

import vb.p_2;

public final class PairTransform implements p_2 {
	@Override
	public final Object invoke(Object first, Object second) {
		return FlowOperators.combine(first, second);
	}
}
