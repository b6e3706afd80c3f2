package com.example.musicplayer.util

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Coil transformation that scales the image down by [sampling] and then blurs it by [radius]
 * (clamped to 1..25 pixels of the scaled image) with two passes of a horizontal and vertical box
 * blur, which come close to a Gaussian. [context] is unused: the blur is plain Kotlin.
 */
class BlurTransformation(
    context: Context,
    private val radius: Float,
    private val sampling: Float,
) : Transformation {
    override val cacheKey = "${javaClass.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val s = sampling.coerceAtLeast(1f)
        val w = (input.width / s).toInt().coerceAtLeast(1)
        val h = (input.height / s).toInt().coerceAtLeast(1)
        val px = IntArray(w * h)
        Bitmap.createScaledBitmap(input, w, h, true).getPixels(px, 0, w, 0, 0, w, h)
        val r = radius.toInt().coerceIn(1, 25)
        repeat(2) {
            boxPass(px, w, h, 1, w, r)
            boxPass(px, h, w, w, 1, r)
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Blurs [lines] lines of [len] pixels each; pixel i of line j sits at j * lineStep + i * step. */
    private fun boxPass(px: IntArray, len: Int, lines: Int, step: Int, lineStep: Int, r: Int) {
        val out = IntArray(len)
        for (j in 0 until lines) {
            val o = j * lineStep
            out.fill(0)
            for (shift in 0..24 step 8) {
                // Channel value at i, edges repeated.
                fun v(i: Int) = px[o + i.coerceIn(0, len - 1) * step] shr shift and 0xFF
                var sum = 0
                for (k in -r..r) sum += v(k)
                for (i in 0 until len) {
                    out[i] = out[i] or (sum / (2 * r + 1) shl shift)
                    sum += v(i + r + 1) - v(i - r)
                }
            }
            for (i in 0 until len) px[o + i * step] = out[i]
        }
    }
}
