/*
 * Collection helpers: a null-skipping add, presized hash collections, list shrinking and
 * element-to-index maps.
 */
package app.support

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet

inline fun <T : Any> MutableCollection<in T>.addIfNotNull(o: T?) {
    if (o != null) {
        add(o)
    }
}

/** Returns the initial capacity used for hash-based collections expected to hold [expectedSize] elements. */
private fun initialCapacity(expectedSize: Int): Int {
    if (expectedSize < 3) {
        return 3
    } else {
        // Adds about a third so that expectedSize stays under the default 0.75 load factor. For
        // example, 9 gives 9 + 3 + 1 = 13, and 13 × 0.75 = 9.75.
        return expectedSize + expectedSize / 3 + 1
    }
}

fun <K, V> newHashMapWithCapacity(expectedSize: Int): HashMap<K, V> =
    HashMap(initialCapacity(expectedSize))

fun <T> newHashSetWithCapacity(expectedSize: Int): HashSet<T> =
    HashSet(initialCapacity(expectedSize))

fun <T> ArrayList<T>.optimizeReadOnlyList(): List<T> {
    // Empty and single-element lists become immutable lists. Larger lists are trimmed and the same
    // instance is returned.
    return when (size) {
        0 -> emptyList()
        1 -> listOf(first())
        else -> {
            trimToSize()
            return this
        }
    }
}

fun <T : Any> Iterable<T>.associateWithIndex():Map<T, Int> {
    // A duplicate keeps the index of its last occurrence: [a, b, a] gives a=2, b=1.
    var i = 0
    val map = mutableMapOf<T, Int>()
    forEach {
        map[it] = i++
    }
    return map
}

fun <T> newLinkedHashSetWithCapacity(expectedSize: Int) : LinkedHashSet<T> =
    LinkedHashSet(initialCapacity(expectedSize))
