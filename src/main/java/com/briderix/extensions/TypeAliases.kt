/*
 * Names the type of a callback that takes Unit, such as one for an Observable emitting Unit.
 */
package com.briderix.extensions

typealias OnNextWithUnit = (Unit) -> Unit
