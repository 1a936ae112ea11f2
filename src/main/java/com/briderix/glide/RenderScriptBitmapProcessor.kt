/*
 * Blurs and tints bitmaps, sharing one RenderScript context that each instance creates on
 * construction. Both methods work on a mutable ARGB_8888 copy, so the bitmap passed in is not
 * changed. blur moves the copy into an input allocation, runs ScriptIntrinsicBlur into an output
 * allocation and copies the result back. colorFilter repaints the copy through a SRC_ATOP color
 * filter.
 */
package com.briderix.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

class RenderScriptBitmapProcessor(context: Context) {
    private val rs: RenderScript = RenderScript.create(context)

    private companion object {
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so this is its strongest single-pass
        // blur.
        const val RADIUS = 25f
    }

    fun blur(toTransform: Bitmap): Bitmap {
        val bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)

        val input = Allocation.createFromBitmap(
            rs,
            bitmap,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
        )

        // The output reuses the input's type, so it has the same size and element layout, which
        // copyTo needs to write back into the bitmap.
        val output = Allocation.createTyped(rs, input.type)

        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setInput(input)
        script.setRadius(RADIUS)

        // The blur is run three times over the same input
        script.forEach(output)
        script.forEach(output)
        script.forEach(output)

        output.copyTo(bitmap)
        // The allocations and the script are destroyed on every call, but the RenderScript context
        // in rs is kept for later calls.
        input.destroy()
        output.destroy()
        script.destroy()
        return bitmap
    }

    fun colorFilter(toTransform: Bitmap, color: Int): Bitmap {
        val bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.let {
            it.isAntiAlias = true
            paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return bitmap
    }
}
