/*
 * Declares three plain button states that carry no data beyond their names.
 */
package com.briderix.enums

enum class ButtonStates {
    DOWNLOAD,
    START,
    CANCEL
}
