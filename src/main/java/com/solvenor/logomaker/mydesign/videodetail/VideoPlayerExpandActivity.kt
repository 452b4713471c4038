/*
 * Full-screen screen that plays a single video whose file path arrives as an intent extra, built
 * by start. onCreate inflates the binding, wires the back icon, hands the path to the player
 * widget and ties the icon's visibility to the player controls. It then hides the system bars.
 * Back finishes the activity, onStop pauses playback and onDestroy releases the player.
 */
package com.solvenor.logomaker.mydesign.videodetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.solvenor.logomaker.base.BaseActivity
import com.solvenor.logomaker.databinding.ActivityVideoPlayerExpandBinding

class VideoPlayerExpandActivity : BaseActivity() {

    companion object {
        const val KEY_VIDEO_PATH = "video_path"

        fun start(activity: AppCompatActivity, videoPath: String) {
            val intent = Intent(activity, VideoPlayerExpandActivity::class.java)
            intent.putExtra(KEY_VIDEO_PATH, videoPath)
            activity.startActivity(intent)
        }
    }

    /**
     * Inflated on first use, which is setContentView in onCreate, so every later binding access
     * sees the same views.
     */
    private val binding: ActivityVideoPlayerExpandBinding by lazy {
        ActivityVideoPlayerExpandBinding.inflate(layoutInflater)
    }

    override fun isSwipeBackEnabled(): Boolean = false

    private fun fullScreenMode() {
        val windowInsetsController = WindowInsetsControllerCompat(
            window,
            window.decorView
        )
        // Swiping from an edge shows the bars only temporarily; they hide again by themselves.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupBackButton()
        // When the extra is missing, finish is called but onCreate still runs the remaining setup
        // steps.
        handleVideoIntent()
        setupVideoPlayer()

        fullScreenMode()
        // An enabled callback replaces default back handling, so back simply finishes this
        // activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    private fun setupBackButton() {
        binding.icBack.setOnClickListener {
            // Goes through the dispatcher, so the icon and the system back gesture share the
            // callback registered in onCreate.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.icBack.visibility = View.VISIBLE
    }

    private fun handleVideoIntent() {
        val videoPath = intent.getStringExtra(KEY_VIDEO_PATH)
        if (videoPath != null) {
            binding.videoPlayerWidget.setVideoPath(videoPath)
        } else {
            finish()
        }
    }

    private fun setupVideoPlayer() {
        // The back icon appears and disappears together with the player's controls.
        binding.videoPlayerWidget.controlsVisibilityListener = (object :
            VideoPlayerWidget.ControlsVisibilityListener {
            override fun onShow() {
                binding.icBack.visibility = View.VISIBLE
            }

            override fun onHide() {
                binding.icBack.visibility = View.GONE
            }
        })
        binding.videoPlayerWidget.autoOrientation(true)
        binding.videoPlayerWidget.rotateEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.videoPlayerWidget.release()
    }

    override fun onStop() {
        super.onStop()
        // Pauses only when playing, so a video that was already paused or stopped is left as it
        // is.
        if (binding.videoPlayerWidget.isPlaying()) {
            binding.videoPlayerWidget.pauseVideo()
        }
    }
}
