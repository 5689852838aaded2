/*
 * Single-argument function that passes its input straight to FlowFunctions.mapObject.
 */
package flow;

import vb.l_2;

public final class ObjectTransform implements l_2 {
	@Override
	public final Object invoke(Object value) {
		return FlowFunctions.mapObject(value);
	}
}
