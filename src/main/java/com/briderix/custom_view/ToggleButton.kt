/*
 * A Button that switches between a picked and an unpicked look on each click, swapping background,
 * tint and text color. toggle, toggleOn and toggleOff set isPicked and reapply the look. Assigning
 * isPicked directly leaves the look unchanged. The view keeps its XML styling until one of these
 * methods runs.
 */
package com.briderix.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.briderix.R

class ToggleButton : Button, View.OnClickListener {

    var isPicked = false

    init {
        // Registers the view as its own click listener. A later outside setOnClickListener
        // replaces it and ends the toggling.
        setOnClickListener(this)
    }

    private fun setUnpickedAppearance() {
        background = context.getDrawable(R.color.transparent)
        backgroundTintList = null
        setTextColor(ResourcesCompat.getColor(resources, R.color.secondaryTextColor, null))
    }

    private fun setPickedAppearance() {
        background = context.getDrawable(R.drawable.rounded_view)
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.colorPrimaryBlue)
        setTextColor(ResourcesCompat.getColor(resources, R.color.colorWhite, null))
    }

    fun toggle() {
        isPicked = !isPicked
        resolvePickedState()
    }

    fun toggleOn() {
        isPicked = true
        resolvePickedState()
    }

    fun toggleOff() {
        isPicked = false
        resolvePickedState()
    }

    private fun resolvePickedState() {
        if (isPicked)
            setPickedAppearance()
        else
            setUnpickedAppearance()
    }

    override fun onClick(v: View?) {
        toggle()
    }

    /**
     * This is the only constructor and it takes an AttributeSet, so the view cannot be built from
     * a context alone.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)
}
