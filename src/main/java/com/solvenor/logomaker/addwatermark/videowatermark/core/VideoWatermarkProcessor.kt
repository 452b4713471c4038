/*
 * Each call to setupProcessVideoWatermarkAsync starts a new thread to run process. Every progress
 * step, the normal return, and any exception are each posted to the main-thread Handler. process
 * pulls frames one at a time from FrameGrab and converts each to RGB. It copies the pixels into an
 * ARGB Bitmap, draws the watermark over the whole frame, copies the pixels back, and hands the RGB
 * picture to SequenceEncoder. The Bitmap and pixel array are reused from frame to frame and
 * rebuilt only when the frame size changes. Both files are closed by their use blocks, including
 * when an exception ends the loop.
 */
package com.solvenor.logomaker.addwatermark.videowatermark.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import org.jcodec.api.FrameGrab
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Rational
import org.jcodec.scale.ColorUtil
import java.io.File
import kotlin.math.roundToInt

/**
 * Burns a full-frame watermark bitmap into every frame of a video and writes an H.264 .mp4. The
 * frames are decoded and encoded with the pure-Java jcodec, on a worker thread; the video keeps
 * its frame size, frame count and frame rate, its sound is not carried over. Progress (0-100), the
 * end and errors are delivered on the main thread.
 */
class VideoWatermarkProcessor {

    interface ProgressCallback {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onError(message: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun setupProcessVideoWatermarkAsync(
        inputPath: String,
        outputPath: String,
        watermark: Bitmap,
        callback: ProgressCallback
    ) {
        Thread {
            try {
                process(inputPath, outputPath, watermark) { progress ->
                    mainHandler.post { callback.onProgress(progress) }
                }
                mainHandler.post { callback.onComplete() }
            } catch (e: Exception) {
                e.printStackTrace()
                mainHandler.post { callback.onError(e.message ?: e.toString()) }
            }
        }.start()
    }

    private fun process(inputPath: String, outputPath: String, watermark: Bitmap, onProgress: (Int) -> Unit) {
        NIOUtils.readableChannel(File(inputPath)).use { input ->
            val grab = FrameGrab.createFrameGrab(input)
            val meta = grab.videoTrack.meta
            val total = meta.totalFrames
            // The frame rate is frame count over duration. For example, 300 frames over 10.0 s
            // give 30.0 fps. A missing count or duration falls back to 30.
            val fps = if (meta.totalDuration > 0 && total > 0) total / meta.totalDuration else 30.0
            NIOUtils.writableChannel(File(outputPath)).use { output ->
                val encoder = SequenceEncoder.createWithFps(output, Rational((fps * 1000).roundToInt(), 1000))
                val paint = Paint(Paint.FILTER_BITMAP_FLAG)
                var frame: Bitmap? = null
                var pixels = IntArray(0)
                var done = 0
                var reported = 0
                onProgress(0)
                while (true) {
                    // A null frame marks the end of the stream and leaves the loop.
                    val decoded = grab.nativeFrame ?: break
                    val picture = decoded.cropped()
                    val w = picture.width
                    val h = picture.height
                    val rgb = Picture.create(w, h, ColorSpace.RGB)
                    // Converts from the decoder's colour space into one packed RGB plane of three
                    // bytes per pixel, which the loops below index as 3 * i.
                    ColorUtil.getTransform(picture.color, ColorSpace.RGB).transform(picture, rgb)
                    if (frame == null || frame.width != w || frame.height != h) {
                        frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        pixels = IntArray(w * h)
                    }
                    // jcodec keeps each 8-bit sample shifted down by 128.
                    val data = rgb.getPlaneData(0)
                    for (i in pixels.indices) {
                        // Each stored sample is shifted back up by 128 and packed as opaque ARGB.
                        // For example, stored samples -128, 0, 127 give 0xFF0080FF.
                        pixels[i] = (0xff shl 24) or ((data[3 * i] + 128) shl 16) or
                                ((data[3 * i + 1] + 128) shl 8) or (data[3 * i + 2] + 128)
                    }
                    frame!!.setPixels(pixels, 0, w, 0, 0, w, h)
                    // A null source rect draws the whole watermark stretched to w by h. The
                    // watermark's own aspect ratio is not kept.
                    Canvas(frame).drawBitmap(watermark, null, Rect(0, 0, w, h), paint)
                    frame.getPixels(pixels, 0, w, 0, 0, w, h)
                    for (i in pixels.indices) {
                        val p = pixels[i]
                        // This is the reverse shift. For example, a channel of 255 is stored as
                        // 127 and 0 as -128, ready for encodeNativeFrame.
                        data[3 * i] = (((p shr 16) and 0xff) - 128).toByte()
                        data[3 * i + 1] = (((p shr 8) and 0xff) - 128).toByte()
                        data[3 * i + 2] = ((p and 0xff) - 128).toByte()
                    }
                    encoder.encodeNativeFrame(rgb)
                    done++
                    if (total > 0) {
                        // Progress is capped at 99, so 100 is sent only after finish. For example,
                        // 150 of 200 frames gives 75. A value is sent only when it rises, so each
                        // percent is reported at most once.
                        val progress = (done * 100 / total).coerceAtMost(99)
                        if (progress > reported) {
                            reported = progress
                            onProgress(progress)
                        }
                    }
                }
                // A stream with no frames throws before finish is called, so the caller gets
                // onError and never onComplete.
                if (done == 0) throw IllegalStateException("no video frame in $inputPath")
                encoder.finish()
                onProgress(100)
            }
        }
    }
}
