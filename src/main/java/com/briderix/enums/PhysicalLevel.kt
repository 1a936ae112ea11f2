/*
 * Three fitness levels, each carrying only a title-cased name string.
 */
package com.briderix.enums

enum class PhysicalLevel(val level: String) {
    LOW("Low"),
    MIDDLE("Middle"),
    HIGH("High")
}
