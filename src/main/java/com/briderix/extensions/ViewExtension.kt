/*
 * Sets or checks a view's visibility; isVisible is true only for VISIBLE, not for INVISIBLE or
 * GONE.
 */
package com.briderix.extensions

import android.view.View

inline fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

inline fun View.makeVisible() {
    this.visibility = View.VISIBLE
}

inline fun View.makeItGone() {
    this.visibility = View.GONE
}

inline fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}
