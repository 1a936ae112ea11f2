/*
 * Switches a button between enabled and disabled, setting isEnabled together with the matching
 * background drawable and text color so state and appearance stay in step.
 */
package com.briderix.extensions

import android.widget.Button
import androidx.core.content.ContextCompat
import com.briderix.R

fun Button.activate() {
    isEnabled = true
    background = context.getDrawable(R.drawable.button_yellow_round_shape)
    setTextColor(ContextCompat.getColor(context, R.color.textColorBlack))
}

fun Button.deactivate() {
    isEnabled = false
    background = context.getDrawable(R.drawable.button_inactive_shape)
    setTextColor(ContextCompat.getColor(context, R.color.secondaryTextColor))
}
