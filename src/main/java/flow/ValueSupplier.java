/*
 * Captures one value when built; each invoke passes it to FlowFunctions.supplyValue.
 */
package flow;

import vb.a_2;

public final class ValueSupplier implements a_2 {
	public ValueSupplier(Object value) {
		this.value = value;
	}

	@Override
	public final Object invoke() {
		return FlowFunctions.supplyValue(this.value);
	}

	public final Object value;
}
