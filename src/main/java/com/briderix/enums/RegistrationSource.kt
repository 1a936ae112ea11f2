package com.briderix.enums

import java.util.Locale

enum class RegistrationSource(val source: String) {
    KYIVSTAR("KYIVSTAR"),
    GOOGLE("GOOGLE"),
    FACEBOOK("FACEBOOK"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun parseRegistrationSource(source: String): RegistrationSource {
            // Matching ignores case, so "google" and "Google" both give GOOGLE.
            val uppercaseDay = source.toUpperCase(Locale.ROOT)

            return when {
                uppercaseDay == KYIVSTAR.source -> KYIVSTAR
                uppercaseDay == GOOGLE.source -> GOOGLE
                uppercaseDay == FACEBOOK.source -> FACEBOOK
                else -> {
                    UNKNOWN
                }
            }

        }
    }
}
