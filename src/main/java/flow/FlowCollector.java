package flow;

import hb.i0_2;

import java.util.Iterator;

/**
 * Pushes values downstream one at a time through emit, or in bulk through emitAll.
 */
public abstract class FlowCollector {
	public abstract Object emit(Object value, mb.e_2 evt);

	public abstract Object emitAll(Iterator iterator, mb.e_2 confinementContext);

	/**
	 * Hands every element of the source to {@link #emitAll}; the result of nb.b_2.f() is passed on unchanged.
	 */
	public final Object collect(FlowSource source, mb.e_2 continuation) {
		Object result = this.emitAll(source.iterator(), continuation);
		// Any other result collapses to i0_2.a, so callers see only that marker or the nb.b_2.f()
		// value.
		return result == nb.b_2.f() ? result : i0_2.a;
	}
}
