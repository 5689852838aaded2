/*
 * Provides fail, which always throws an IllegalStateException carrying the given message.
 */
package app.util

import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<Any, Any>()

fun fail(message: String = "should not be called"): Nothing {
    throw IllegalStateException(message)
}
