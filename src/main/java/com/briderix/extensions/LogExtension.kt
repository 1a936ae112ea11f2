/*
 * Logging helpers with empty bodies, so each call does nothing when run.
 */
package com.briderix.extensions

inline fun List<*>.logAll() {
}

inline fun Any.logD(message: String) {
}

inline fun Any.logE(errorMessage: String) {
}

inline fun Any.logIt() {
}

/**
 * The same calls with the receiver as first argument.
 */
@JvmName("logAllOf")
inline fun logAll(list: List<*>) = list.logAll()

/**
 * JvmName keeps this from clashing with the extension, which compiles to the same static
 * logD(Object, String) signature.
 */
@JvmName("logDOf")
inline fun logD(any: Any, message: String) = any.logD(message)

@JvmName("logEOf")
inline fun logE(any: Any, errorMessage: String) = any.logE(errorMessage)

@JvmName("logItOf")
inline fun logIt(any: Any?) {
}
