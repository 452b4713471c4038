/*
 * Plays one video file on a TextureView through a single MediaPlayer, with play/pause, a 10-second
 * rewind, a seek bar, a time label and a rotate button. setVideoPath resets or recreates the
 * player and prepares it asynchronously; once prepared, it sizes the seek bar, starts looped
 * playback and forwards the event to an optional outside listener. The isPreparing and isReleased
 * flags guard every public control method, which do nothing during preparation and after release.
 * Two main-thread handlers drive the UI: one polls the player every 100 ms while playing, the
 * other hides the controls 3 seconds after the last interaction. Video dimensions reported by the
 * player feed onLayout, which fits the TextureView, and autoOrientation, which picks the activity
 * orientation.
 */
package com.solvenor.logomaker.mydesign.videodetail

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvenor.logomaker.R
import com.solvenor.logomaker.databinding.LayoutVideoPlayerWidgetBinding
import java.util.concurrent.TimeUnit

class VideoPlayerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val isLandscapeMode: LiveData<Boolean> get() = _isLandscapeMode
    private var binding: LayoutVideoPlayerWidgetBinding
    /**
     * Null after release until setVideoPath builds a new player.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Wraps the TextureView's SurfaceTexture. It is null until the texture is available and again
     * after it is destroyed, so the player may hold a null surface and be reattached later.
     */
    private var surface: Surface? = null
    private var textureView: TextureView
    private var currentVideoPath: String? = null

    private val handler = Handler(Looper.getMainLooper())
    private var updateSeekBarRunnable: Runnable? = null
    /**
     * Rewind step in milliseconds. For example, from position 25000 the rollback button seeks to
     * 15000.
     */
    private val rollbackTimeMs: Int = 10000

    // ===== Các biến cho việc quản lý thanh điều khiển =====
    private val controlsHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControls() }
    private val hideControlsDelayMs = 3000L // 3 giây ẩn thanh điều khiển

    /**
     * Set by the player's size-changed listener and zeroed by resetUI. While either is zero,
     * onLayout leaves the TextureView size alone and autoOrientation(true) does nothing.
     */
    internal var videoWidth: Int = 0
    internal var videoHeight: Int = 0

    /**
     * Once true, the control methods and surface callbacks skip the player; only setVideoPath
     * clears it by building a new MediaPlayer.
     */
    private var isReleased = false
    private val _isLandscapeMode = MutableLiveData(false)
    /**
     * True from the start of setVideoPath until the prepared or error callback or a caught
     * exception. While set, isPlaying, getDuration and getCurrentPosition report false or 0, and
     * the buttons ignore input.
     */
    private var isPreparing = false

    private var onVideoCompletionListener: MediaPlayer.OnCompletionListener? = null
    private var onVideoPreparedListener: MediaPlayer.OnPreparedListener? = null

    /**
     * When set, the rotate button calls only this, skipping the built-in orientation toggle and
     * the hide-timer restart.
     */
    var rotateBtnAction: (()->Unit)? = null

    var controlsVisibilityListener: ControlsVisibilityListener? = null

    /**
     * The binding must exist before the setup helpers touch its views, and the seek bar runnable
     * must exist before playback can start it. The player created here gets a null surface because
     * the texture is not yet available.
     */
    init {
        binding = LayoutVideoPlayerWidgetBinding.inflate(LayoutInflater.from(context), this, true)
        textureView = binding.surfaceView

        setupTextureView()
        setupClickListeners()
        setupSeekBarUpdate()
        initializeMediaPlayer()
    }

    /**
     * Seconds are the remainder after whole minutes, and minutes are not capped at 60. So 125000
     * ms gives 02:05 and 3700000 ms gives 61:40.
     */
    private fun formatTime(millis: Long): String {
        return String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(millis),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millis)
            )
        )
    }

    private fun hideControls() {
        binding.controlsContainer.visibility = View.GONE
        controlsVisibilityListener?.onHide()
    }

    /**
     * Removing first keeps at most one pending hide, so each interaction restarts the full
     * 3-second countdown.
     */
    private fun hideControlsAfterDelay() {
        controlsHandler.removeCallbacks(hideControlsRunnable) // Hủy bỏ bất kỳ lệnh ẩn nào đang chờ
        controlsHandler.postDelayed(hideControlsRunnable, hideControlsDelayMs)
    }

    private fun initVideoSeekBarListener() = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // The seek bar max is the duration in milliseconds, so progress is a position that
            // goes straight to seekTo, and each user change during a drag seeks the player.
            if (fromUser && !isPreparing && mediaPlayer?.duration ?: 0 > 0) {
                mediaPlayer?.seekTo(progress)
                updatePlaybackUI()
            }
        }

        // Polling stops during the drag so the runnable does not overwrite the thumb the user is
        // moving, and the hide timer is cancelled so the controls stay up.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            if (!isPreparing) {
                stopSeekBarUpdate()
                // Khi người dùng bắt đầu kéo, vô hiệu hóa tạm thời bộ đếm ẩn
                controlsHandler.removeCallbacks(hideControlsRunnable)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Polling resumes only while playing; a paused video keeps the dragged position
            // without timed updates.
            if (!isPreparing && isPlaying()) {
                startSeekBarUpdate()
            }
            // Khi người dùng kết thúc kéo, bắt đầu đếm ngược ẩn thanh điều khiển
            hideControlsAfterDelay()
        }
    }

    private fun initializeMediaPlayer() {
        // Does nothing after release, so after release() only setVideoPath brings a player back.
        if (mediaPlayer == null && !isReleased) {
            mediaPlayer = MediaPlayer().apply {
                setSurface(surface)
            }
        }
    }

    private fun onPlayPauseBtnClick() {
        if (isPreparing) return

        if (isPlaying()) {
            pauseVideo()
        } else {
            playVideo()
        }
        hideControlsAfterDelay()
    }

    private fun onRollbackBtnClick() {
        if (isPreparing || mediaPlayer == null) return

        // Clamped at zero, so from 7000 ms a rewind seeks to 0 rather than -3000.
        val newPos = (mediaPlayer!!.currentPosition - rollbackTimeMs).coerceAtLeast(0)
        mediaPlayer?.seekTo(newPos)
        updatePlaybackUI()
        hideControlsAfterDelay() // Khởi động lại bộ đếm ẩn sau tương tác của người dùng
    }

    private fun resetUI() {
        binding.playPauseButton.setImageResource(R.drawable.ic_play)
        binding.videoSeekbar.progress = 0
        binding.tvCurrentTime.text = "00:00/00:00"
        // Clearing the dimensions stops onLayout from fitting to the previous video until the new
        // one reports its size.
        videoWidth = 0
        videoHeight = 0
    }

    private fun setupClickListeners() {
        binding.root.setOnClickListener {
            toggleControlsVisibility()
        }

        binding.playPauseButton.setOnClickListener {
            onPlayPauseBtnClick()
        }

        binding.rollbackButton.setOnClickListener {
            onRollbackBtnClick()
        }

        binding.videoSeekbar.setOnSeekBarChangeListener(initVideoSeekBarListener())

        binding.btnRotateScreen.setOnClickListener {
            if (rotateBtnAction != null) {
                rotateBtnAction?.invoke()
            } else {
                toggleScreenOrientation()
                hideControlsAfterDelay() // Khởi động lại bộ đếm ẩn sau tương tác của người dùng
            }
        }
    }

    private fun setupSeekBarUpdate() {
        updateSeekBarRunnable = object : Runnable {
            // Reschedules itself every 100 ms only while playing. The loop ends by itself after a
            // pause and must be restarted through startSeekBarUpdate.
            override fun run() {
                if (isPlaying() && !isPreparing) {
                    updatePlaybackUI()
                    handler.postDelayed(this, 100)
                }
            }
        }
    }

    private fun setupTextureView() {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // A new Surface is made each time the texture becomes available and handed to the
                // player, so the video reappears when the view returns.
                this@VideoPlayerWidget.surface = Surface(surface)
                initializeMediaPlayer()
                mediaPlayer?.setSurface(this@VideoPlayerWidget.surface)
                // If a path is set but nothing plays, the video is prepared again, which restarts
                // it from the beginning and autoplays it.
                currentVideoPath?.let {
                    if (!isPlaying() && !isPreparing) {
                        setVideoPath(it)
                    }
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // Pauses rather than releases the player. Only the Surface wrapper is released, and it
            // is nulled so onSurfaceTextureAvailable can recreate it.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Không release mediaPlayer khi surface destroyed
                // chỉ pause hoặc dừng lại update seekbar
                if (!isReleased) {
                    pauseVideo()
                    stopSeekBarUpdate()
                    // Chỉ release surface khi surfaceTexture thực sự bị destroy (ví dụ: view biến mất)
                    this@VideoPlayerWidget.surface?.release()
                    this@VideoPlayerWidget.surface = null // Đặt null để tạo lại khi available
                }
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    private fun showControls() {
        // Cancelling the pending hide means controls shown by pauseVideo stay up until a tap or a
        // restarted timer hides them.
        controlsHandler.removeCallbacks(hideControlsRunnable)
        binding.controlsContainer.visibility = View.VISIBLE
        controlsVisibilityListener?.onShow()
    }

    private fun startSeekBarUpdate() {
        // Removing before posting keeps a single polling loop even if this runs twice.
        updateSeekBarRunnable?.let {
            handler.removeCallbacks(it)
            handler.post(it)
        }
    }

    private fun stopSeekBarUpdate() {
        updateSeekBarRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun toggleControlsVisibility() {
        if (binding.controlsContainer.visibility == View.VISIBLE) {
            hideControls()
        } else {
            showControls()
            // While paused, no hide is scheduled, so controls shown by a tap stay visible.
            if (isPlaying()) {
                hideControlsAfterDelay()
            }
        }
    }

    private fun toggleScreenOrientation() {
        val activity = context as? AppCompatActivity ?: return
        // Only an explicit landscape request counts as landscape, so an unspecified or portrait
        // request switches to landscape.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation(false)
        } else {
            setOrientation(true)
        }
    }

    private fun updatePlaybackUI() {
        mediaPlayer?.let {
            try {
                // Duration is not positive until the player is prepared, so nothing updates before
                // that. An IllegalStateException from a released player is swallowed and leaves
                // the UI as it was.
                if (it.duration > 0) {
                    val mDuration = it.duration
                    val mCurrentPos = it.currentPosition
                    binding.videoSeekbar.progress = mCurrentPos
                    binding.tvCurrentTime.text = "${formatTime(mCurrentPos.toLong())}/${formatTime(mDuration.toLong())}"
                }
            } catch (e: IllegalStateException) {
                // Xử lý trường hợp mediaPlayer đã bị release hoặc ở trạng thái không hợp lệ
                // Không cập nhật UI nếu mediaPlayer không hợp lệ
            }
        }
    }

    /**
     * With false, the activity returns to unspecified orientation and the LiveData is cleared, but
     * only inside an AppCompatActivity. With true, a 1920x1080 video (ratio about 1.78) requests
     * landscape; any ratio up to 1, square included, requests unspecified.
     */
    fun autoOrientation(needAutoRotate: Boolean) {
        if(!needAutoRotate){
            val activity = context as? AppCompatActivity ?: return
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            _isLandscapeMode.value = false
            return
        }
        if (videoWidth > 0 && videoHeight > 0) {
            val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
            if (videoRatio > 1) setOrientation(true)
            else setOrientation(false)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Fits the TextureView inside its parent at the video's aspect ratio: full width first,
        // then full height if that overflows. For a 1080x1920 video (ratio 0.5625) in a 1080x1000
        // parent, the height of 1920 is too tall, so the view becomes 1000 high and 562 wide.
        if (videoWidth != 0 && videoHeight != 0) {
            val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
            val parentView = textureView.parent as? ViewGroup
            parentView?.let { parent ->
                val parentWidth = parent.width
                val parentHeight = parent.height

                var newWidth = parentWidth
                var newHeight = (newWidth / videoRatio).toInt()

                if (newHeight > parentHeight) {
                    newHeight = parentHeight
                    newWidth = (newHeight * videoRatio).toInt()
                }

                val layoutParams = textureView.layoutParams
                layoutParams.width = newWidth
                layoutParams.height = newHeight
                textureView.layoutParams = layoutParams

                textureView.requestLayout()
            }
        }
    }

    fun pauseVideo() {
        // Pausing also shows the controls and cancels the hide timer, so a paused video keeps its
        // controls visible.
        if (!isReleased && !isPreparing && mediaPlayer != null && isPlaying()) {
            try {
                mediaPlayer?.pause()
                binding.playPauseButton.setImageResource(R.drawable.ic_play)
                stopSeekBarUpdate()
                showControls()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    fun playVideo() {
        // Starting switches the icon to pause, resumes polling and starts the 3-second hide
        // countdown.
        if (!isReleased && !isPreparing && mediaPlayer != null && !isPlaying()) {
            try {
                mediaPlayer?.start()
                binding.playPauseButton.setImageResource(R.drawable.ic_pause)
                startSeekBarUpdate()
                hideControlsAfterDelay()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    fun isPlaying(): Boolean {
        return try {
            // Reports false while preparing, after release, or if the player throws, whatever the
            // player's own state.
            !isReleased && !isPreparing && mediaPlayer != null && mediaPlayer?.isPlaying == true
        } catch (e: IllegalStateException) {
            false
        }
    }

    fun release() {
        // A second call does nothing. Afterwards, initializeMediaPlayer and the surface callbacks
        // skip the player, and only setVideoPath creates a new one.
        if (!isReleased) {
            isPreparing = false
            stopSeekBarUpdate()
            // Hủy bỏ bất kỳ runnable ẩn điều khiển đang chờ nào
            controlsHandler.removeCallbacks(hideControlsRunnable)
            try {
                // Any exception from release is caught so the references below are still cleared.
                mediaPlayer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mediaPlayer = null

            surface?.release()
            surface = null

            currentVideoPath = null
            isReleased = true
        }
    }

    fun rotateEnabled(enabled: Boolean) {
        binding.btnRotateScreen.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun seekTo(position: Int) {
        if (!isReleased && !isPreparing && mediaPlayer != null) {
            try {
                mediaPlayer?.seekTo(position)
                updatePlaybackUI()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    fun setOnVideoCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        onVideoCompletionListener = listener
    }

    fun setOnVideoPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        onVideoPreparedListener = listener
    }

    fun setOrientation(needLandscape: Boolean) {
        // The LiveData changes before the activity check, so observers see the new mode even when
        // no orientation can be requested.
        _isLandscapeMode.value = needLandscape
        val activity = context as? AppCompatActivity ?: return
        if (needLandscape) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            binding.btnRotateScreen.setImageResource(R.drawable.ic_collapse)
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            binding.btnRotateScreen.setImageResource(R.drawable.ic_expand)
        }
    }

    fun setVideoPath(path: String) {
        // The same path while playing is ignored. Any other call, including the same path while
        // paused, restarts preparation from the beginning.
        if (currentVideoPath == path && !isReleased && isPlaying()) return
        currentVideoPath = path

        try {
            isPreparing = true
            stopSeekBarUpdate()
            resetUI()

            // A missing or released player is replaced by a new one on the current surface.
            // Otherwise, reset returns the existing player to idle so a new data source can be
            // set.
            if (mediaPlayer == null || isReleased) {
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer()
                isReleased = false
                mediaPlayer?.setSurface(surface)
            } else {
                mediaPlayer?.reset()
            }

            mediaPlayer?.apply {
                setDataSource(path)
                prepareAsync()
                // On prepare, the seek bar max becomes the duration in milliseconds, the label
                // shows 00:00 over the total, looping is enabled and playback starts. isPreparing
                // is cleared first because playVideo ignores calls while preparing.
                setOnPreparedListener { mp ->
                    isPreparing = false
                    binding.videoSeekbar.max = mp.duration
                    binding.videoSeekbar.progress = 0

                    mp.seekTo(0)
                    val duration = mp.duration.toLong()
                    binding.tvCurrentTime.text = "00:00/${formatTime(duration)}"

                    // The size may arrive after prepare. Each report stores the size and requests
                    // layout so onLayout can refit the TextureView.
                    mp.setOnVideoSizeChangedListener { _, width, height ->
                        this@VideoPlayerWidget.videoWidth = width
                        this@VideoPlayerWidget.videoHeight = height
                        requestLayout()
                    }

                    mp.isLooping = true
                    playVideo()
                    hideControlsAfterDelay() // Bắt đầu đếm ngược ẩn thanh điều khiển khi video bắt đầu

                    // Gọi listener bên ngoài nếu có
                    this@VideoPlayerWidget.onVideoPreparedListener?.onPrepared(mp)
                }
                setOnCompletionListener { mp ->
                    if (!mp.isLooping) {
                        binding.playPauseButton.setImageResource(R.drawable.ic_play)
                        binding.videoSeekbar.setProgress(binding.videoSeekbar.max)
                        stopSeekBarUpdate()
                        showControls()
                    }
                    // Gọi listener bên ngoài nếu có
                    this@VideoPlayerWidget.onVideoCompletionListener?.onCompletion(mp)
                }
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                setOnErrorListener { mp, what, extra ->
                    isPreparing = false
                    resetUI()
                    true
                }
            }
        } catch (e: Exception) {
            // Failures from setDataSource or prepareAsync end preparation here, so the controls
            // respond again over a reset UI.
            isPreparing = false
            resetUI()
            e.printStackTrace()
        }
    }

    fun stopVideo() {
        // Only a playing video is paused and moved to zero. An already paused video keeps its
        // position; just the icon and polling are reset.
        if (!isReleased && !isPreparing && mediaPlayer != null) {
            try {
                // Paused at the start rather than stopped, so playVideo can start it again
                // without preparing it anew.
                if (isPlaying()) {
                    mediaPlayer?.pause()
                    mediaPlayer?.seekTo(0)
                }
                binding.playPauseButton.setImageResource(R.drawable.ic_play)
                stopSeekBarUpdate()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    fun getDuration(): Int {
        return try {
            // Returns 0 while preparing, after release or on an illegal state, the same as a
            // zero-length video would give.
            if (!isReleased && !isPreparing && mediaPlayer != null) {
                mediaPlayer!!.duration
            } else 0
        } catch (e: IllegalStateException) {
            0
        }
    }

    /**
     * Milliseconds, with the same guards and zero fallback as getDuration.
     */
    fun getCurrentPosition(): Int {
        return try {
            if (!isReleased && !isPreparing && mediaPlayer != null) {
                mediaPlayer!!.currentPosition
            } else 0
        } catch (e: IllegalStateException) {
            0
        }
    }

    /**
     * hideControls and showControls notify it each time the controls container hides or shows,
     * including hides from the 3-second timer.
     */
    interface ControlsVisibilityListener {
        fun onShow()
        fun onHide()
    }
}
