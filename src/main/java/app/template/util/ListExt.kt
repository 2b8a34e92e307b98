/*
 * Caps a mutable list at ten entries by cutting from the tail.
 */
package app.template.util

/** The most entries a trimmed list keeps. */
private const val MAX_LIST_SIZE = 10

/**
 * Drops entries from the end until at most [MAX_LIST_SIZE] remain.
 */
fun <T> MutableList<T>.trimList() {
    while (size > MAX_LIST_SIZE) {
        // Removing the last index each time means no remaining entry has to shift.
        removeAt(lastIndex)
    }
}
