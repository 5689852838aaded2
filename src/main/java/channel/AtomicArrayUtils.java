/*
 * Compare-and-set that retries only while the slot still holds the expected reference, and returns
 * false as soon as it holds anything else.
 */
package channel;

import java.util.concurrent.atomic.AtomicReferenceArray;

public abstract class AtomicArrayUtils {
    public static boolean compareAndSetElement(AtomicReferenceArray array, int index, Object expected, Object update) {
        while (!array.compareAndSet(index, expected, update)) {
            if (array.get(index) != expected) {
                return false;
            }
        }
        return true;
    }

}
