package app.support

/**
 * Whether this throwable's class, or one of its superclasses, is named
 * com.intellij.openapi.progress.ProcessCanceledException.
 */
val Throwable.isProcessCanceled get() : Boolean =
    generateSequence<Class<*>>(javaClass) { it.superclass }.any {
        // Matched by name rather than by type, so no class reference is needed; every superclass
        // up to Object is checked.
        it.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException"
    }

/**
 * The declared return type lets callers write "throw rethrowUnchecked(e)" so flow analysis sees a
 * throw; it never returns.
 */
fun rethrowUnchecked(e: Throwable) : RuntimeException {
    throw e
}
