package com.solvenor.logomaker.helper

import kotlin.math.roundToInt

/**
 * Converts between a 0..100 seek bar and a 0..255 alpha.
 */
object NumberHelper {
    fun denormalizeTo255(progress: Int): Int = (progress * 255 / 100f).roundToInt()

    fun normalizeTo100(alpha: Int): Int = (alpha * 100 / 255f).roundToInt()
}
