/*
 * Suspending iterator: hasNext takes a continuation, and next takes nothing.
 */
package channel;

import continuations.Continuation;

public interface ChannelIterator {
    Object hasNext(Continuation continuation);

    Object next();
}
