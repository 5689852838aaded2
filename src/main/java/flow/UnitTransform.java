/*
 * Single-argument function that forwards its input unchanged to FlowOperators.mapValue.
 */
package flow;

import vb.l_2;

public final class UnitTransform implements l_2 {
	@Override
	public final Object invoke(Object value) {
		return FlowOperators.mapValue(value);
	}
}
