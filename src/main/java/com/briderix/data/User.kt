/*
 * A named user who owns one condition-stats object created along with it.
 */
package com.briderix.data

class User(
    val firstName: String,
    val lastName: String) {

    var gender: String? = null

    val conditionStats   =   UserConditionStats()

    companion object {
    }
}
