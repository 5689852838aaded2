/*
 * Abstract subclass of FlowOperators that adds no members of its own.
 */
package flow;

public abstract class AbstractEmitter extends FlowOperators {
}
