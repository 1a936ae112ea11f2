/*
 * Keeps the width that ImageView measures and replaces the measured height with it.
 */
package com.briderix.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose height always equals its measured width.
 */
class SquareImageView(context: Context, attributes: AttributeSet) : ImageView(context, attributes) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A 300 by 120 measure ends as 300 by 300, whatever the height spec asked.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
