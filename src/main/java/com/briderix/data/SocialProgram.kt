/*
 * Plain immutable holder of a social program's amounts and time span.
 */
package com.briderix.data

data class SocialProgram(
    val id: Int,
    val title: String,
    val description: String,
    val targetAmount: Int,
    val currentAmount: Int,
    val myAmount: Int,
    val startDate: Long,
    val endDate: Long
)
