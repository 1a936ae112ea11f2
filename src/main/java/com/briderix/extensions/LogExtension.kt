package com.briderix.extensions

/**
 * Bodies are empty, so these calls have no effect.
 */
inline fun List<*>.logAll() {
}

inline fun Any.logD(message: String) {
}

inline fun Any.logE(errorMessage: String) {
}

inline fun Any.logIt() {
}
