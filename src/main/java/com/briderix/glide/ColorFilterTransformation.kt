/*
 * Glide bitmap transformation that tints an image with one color: transform repaints a mutable
 * ARGB_8888 copy through a SRC_ATOP color filter, and updateDiskCacheKey mixes the color into the
 * cache key so each color gets its own cached result.
 */
package com.briderix.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class ColorFilterTransformation(val color: Int) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("color filter transformation $color".toByteArray())
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        val bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.let {
            it.isAntiAlias = true
            paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        // Drawing the copy onto its own canvas through the filter puts the color over every pixel
        // while keeping each pixel's alpha, so transparent areas stay transparent.
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return bitmap
    }
}
