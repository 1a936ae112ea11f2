/*
 * Shows or hides a progress bar; hiding uses INVISIBLE, so the bar keeps its layout space.
 */
package com.briderix.extensions

import android.widget.ProgressBar

inline fun ProgressBar.show() {
    this.makeVisible()
}

inline fun ProgressBar.hide() {
    this.makeInvisible()
}
