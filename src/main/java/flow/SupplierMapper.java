/*
 * Binds a supplier at construction and forwards it with each input to FlowFunctions.nextFrom.
 */
package flow;

import vb.a_2;
import vb.l_2;

public final class SupplierMapper implements l_2 {
	public final a_2 supplier;

	public SupplierMapper(a_2 supplier) {
		this.supplier = supplier;
	}

	@Override
	public final Object invoke(Object value) {
		return FlowFunctions.nextFrom(this.supplier, value);
	}
}
