/*
 * Lists account registration sources and parses text into one, falling back to UNKNOWN.
 */
package com.briderix.enums

import java.util.Locale

enum class RegistrationSource(val source: String) {
    KYIVSTAR("KYIVSTAR"),
    GOOGLE("GOOGLE"),
    FACEBOOK("FACEBOOK"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun parseRegistrationSource(source: String): RegistrationSource {
            // Locale.ROOT normalises the casing, so "google" maps to GOOGLE, and any unmatched
            // text, including an empty string, returns UNKNOWN without logging.
            val uppercaseSource = source.toUpperCase(Locale.ROOT)

            return when {
                uppercaseSource == KYIVSTAR.source -> KYIVSTAR
                uppercaseSource == GOOGLE.source -> GOOGLE
                uppercaseSource == FACEBOOK.source -> FACEBOOK
                else -> {
                    UNKNOWN
                }
            }

        }
    }
}
