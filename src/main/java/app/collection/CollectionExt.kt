package app.collection

/**
 * The element at [index], or null when the list is null or the index out of range.
 */
fun <T> List<T>?.safeGet(index: Int): T? = this?.getOrNull(index)
