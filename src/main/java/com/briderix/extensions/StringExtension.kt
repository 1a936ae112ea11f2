/*
 * Wraps a string in a new Editable, for assigning to an EditText's Editable-typed text property.
 */
package com.briderix.extensions

import android.text.Editable

inline fun String.toEditable(): Editable {
    return Editable.Factory.getInstance().newEditable(this)
}
