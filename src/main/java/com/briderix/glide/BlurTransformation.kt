package com.briderix.glide

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Blurs the loaded image with RenderScriptBitmapProcessor.
 */
class BlurTransformation(context: Context) : BitmapTransformation() {

    private val context = context.applicationContext

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur transformation".toByteArray())
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        // Created here, on Glide's worker thread, so a RenderScript failure fails only this load.
        return RenderScriptBitmapProcessor(context).blur(toTransform)
    }
}
