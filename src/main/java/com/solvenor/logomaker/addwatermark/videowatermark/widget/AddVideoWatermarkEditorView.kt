/*
 * setVideoPath reads the width and height through the retriever and sets both views to that aspect
 * ratio. It then resets the MediaPlayer to the new uri and prepares it asynchronously. The Surface
 * comes from the TextureView's listener and can exist before or after setVideoPath runs, so both
 * places hand it to the player. playVideo and pauseVideo act on the player only once it is
 * prepared, and keep isPlaying and the button icon in step. The player and retriever are released
 * when the view leaves its window.
 */
package com.solvenor.logomaker.addwatermark.videowatermark.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvenor.logomaker.R
import com.xiaopo.flying.sticker.StickerView

/**
 * The video editor: the video plays (looping, started and paused with the play button) in a
 * TextureView, and a StickerView of the same size and aspect ratio lies over it to place the
 * watermark. The size and frames are read with MediaMetadataRetriever; the listener hears when the
 * player is prepared.
 */
class AddVideoWatermarkEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnVideoReadyListener {
        fun onVideoReady()
    }

    private val textureView: TextureView
    private val mStickerView: StickerView
    private val btnPlay: ImageView
    /**
     * One player serves the view's whole life. Each new video goes through reset instead of a new
     * instance.
     */
    private val mediaPlayer = MediaPlayer()
    private val retriever = MediaMetadataRetriever()
    private var surface: Surface? = null
    /**
     * This stays false from the reset in setVideoPath until the prepared callback fires. A
     * playVideo call before then does nothing.
     */
    private var prepared = false
    private var mVideoWidth = 0
    private var mVideoHeight = 0
    private var onVideoReadyListener: OnVideoReadyListener? = null

    private val _isPlaying = MutableLiveData(false)
    val isPlaying: LiveData<Boolean> = _isPlaying

    init {
        inflate(context, R.layout.layout_add_video_watermark_editor, this)
        textureView = findViewById(R.id.videoView)
        mStickerView = findViewById(R.id.stickerView)
        btnPlay = findViewById(R.id.btnPlayVideo)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                // If setVideoPath ran before the texture existed, this is the point where the
                // player gets somewhere to draw.
                surface = Surface(texture).also { mediaPlayer.setSurface(it) }
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

            // Returning true leaves it to the TextureView to release the SurfaceTexture. The
            // Surface wrapping it is released and dropped here.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        btnPlay.setOnClickListener { if (_isPlaying.value == true) pauseVideo() else playVideo() }
    }

    fun getStickerView(): StickerView = mStickerView

    fun getVideoWidth(): Int = mVideoWidth

    fun getVideoHeight(): Int = mVideoHeight

    fun setOnVideoReadyListener(listener: OnVideoReadyListener) {
        onVideoReadyListener = listener
    }

    fun setVideoPath(uri: Uri) {
        try {
            retriever.setDataSource(context, uri)
            // Missing or non-numeric metadata gives 0. Then the ratios below are left as the
            // layout set them.
            mVideoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            mVideoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                val set = ConstraintSet()
                set.clone(this)
                // For example, 1920x1080 gives "1920:1080", so both views take the same 16:9 box
                // and sticker positions line up with the picture.
                set.setDimensionRatio(R.id.videoView, "$mVideoWidth:$mVideoHeight")
                set.setDimensionRatio(R.id.stickerView, "$mVideoWidth:$mVideoHeight")
                set.applyTo(this)
            }
            prepared = false
            // reset returns the player to its idle state, which allows setDataSource to be called
            // again for a second video.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(context, uri)
            surface?.let { mediaPlayer.setSurface(it) }
            mediaPlayer.setOnPreparedListener { mp ->
                prepared = true
                mp.isLooping = true
                onVideoReadyListener?.onVideoReady()
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playVideo() {
        if (prepared && !mediaPlayer.isPlaying) {
            mediaPlayer.start()
            setPlaying(true)
        }
    }

    fun pauseVideo() {
        if (prepared && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        // The state is set to not playing even when the player was never prepared, so the icon
        // always ends up showing play.
        setPlaying(false)
    }

    /**
     * The frame shown now, at the video's size, or null when it cannot be read.
     */
    fun getVideoBitmap(): Bitmap? {
        return try {
            // Milliseconds from the player become microseconds for the retriever. For example,
            // 2,500 ms becomes 2,500,000 µs. Before preparation the time is 0.
            val timeUs = if (prepared) mediaPlayer.currentPosition * 1000L else 0L
            // OPTION_CLOSEST_SYNC returns the sync frame nearest that time, which can differ from
            // the frame on screen.
            retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            null
        }
    }

    private fun setPlaying(playing: Boolean) {
        // The LiveData is set only on a change, so observers get no repeated values. The icon is
        // set on every call.
        if (_isPlaying.value != playing) _isPlaying.value = playing
        btnPlay.setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After release, this view cannot load or play a video again.
        mediaPlayer.release()
        retriever.release()
    }
}
