/*
 * Pairs an explanation's title with its content text.
 */
package com.briderix.data

data class Explanation(
        val title: String,
        val content: String
)
