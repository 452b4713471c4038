/*
 * Shows a finished watermarked video whose path arrives as an intent extra, and lets the user play
 * it, open it fullscreen, share it or return to the main menu. onCreate sets up the toolbar and
 * back handling, reads the path, hands it to the player view and then opens the rating dialog.
 * currentVideoPath feeds the player, the fullscreen action and sharing. The player is paused on
 * stop and released on destroy.
 */
package com.solvenor.logomaker.addwatermark.videowatermark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.activity.OnBackPressedCallback

import com.lanbenix.ratemodule.RateDialog
import com.solvenor.logomaker.App
import com.solvenor.logomaker.MainMenuActivity
import com.solvenor.logomaker.R
import com.solvenor.logomaker.base.BaseActivity
import com.solvenor.logomaker.databinding.ActivityVideoWatermarkResultBinding
import com.solvenor.logomaker.extension.showToast
import com.solvenor.logomaker.helper.ShareHelper
import com.solvenor.logomaker.mydesign.videodetail.VideoPlayerExpandActivity
import com.solvenor.logomaker.utils.SharedPreferencesUtils

class VideoWatermarkResultActivity : BaseActivity() {

    private val binding by lazy { ActivityVideoWatermarkResultBinding.inflate(layoutInflater) }
    private var currentVideoPath: String? = null
    private var savedVideoPath: String? = null

    companion object {
        fun start(context: Context, videoPath: String) {
            val intent = Intent(context, VideoWatermarkResultActivity::class.java)
            // This key must match the one read in loadBundle, or the result screen finishes at
            // once.
            intent.putExtra("video_uri", videoPath)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        // finish() inside loadBundle does not end onCreate, so with a missing path the player
        // setup and the rating dialog still run, with currentVideoPath null or empty.
        loadBundle()
        setupVideoPlayer()
        setupListeners()
        showFeedback()
    }

    private fun loadBundle() {
        currentVideoPath = intent.getStringExtra("video_uri")
        if (currentVideoPath.isNullOrEmpty()) {
            finish()
            return
        }

        // The non-null assertion holds because the null-or-empty check above returned first.
        binding.videoPlayer.setVideoPath(currentVideoPath!!)
    }

    private fun setupToolbar() {
        // Registered with this activity as lifecycle owner, so the callback goes away when the
        // activity is destroyed. Every back action, including the toolbar up arrow, runs
        // clearVideoCache before finishing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                clearVideoCache()
                finish()
            }
        })

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
    }

    private fun setupVideoPlayer() {
        // Setup fullscreen button
        binding.videoPlayer.rotateBtnAction = {
            currentVideoPath?.let { path ->
                VideoPlayerExpandActivity.start(this, path)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through the dispatcher so it reaches the same back callback instead
                // of finishing directly.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            R.id.item_home -> {
                goHomePage()
                return true
            }

            R.id.item_share -> {
                shareVideo()
                return true
            }
        }
        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_creation_result, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun setupListeners() {
    }

    private fun shareVideo() {
        // savedVideoPath takes priority over currentVideoPath; if both are null nothing happens
        // and no toast is shown.
        val pathToShare = savedVideoPath ?: currentVideoPath
        pathToShare?.let { videoPath ->
            try {
                val shareText = getString(R.string.check_out_this_watermarked_video_created_with_watermark_maker)
                // Each ShareHelper failure type maps to its own toast; any other exception is not
                // caught here.
                ShareHelper.shareVideo(
                    this,
                    videoPath,
                    shareText,
                    getString(R.string.share_video)
                )
            } catch (e: ShareHelper.ShareException.EmptyFilePathException) {
                showToast(getString(R.string.no_file_to_share))
            } catch (e: ShareHelper.ShareException.FileNotFoundException) {
                showToast(getString(R.string.file_not_found))
            } catch (e: ShareHelper.ShareException.ShareFailedException) {
                showToast(getString(R.string.failed_to_share_file))
            }
        }
    }

    private fun showFeedback() {
        // The lambda records the rated flag in preferences and calls App.skipNextAppOpen.
        RateDialog.with(this, "com.solvenor.add.watermark") {
            App.skipNextAppOpen()
            SharedPreferencesUtils.getInstance(this).putRated(true)
        }.showDialog()
    }

    private fun goHomePage() {
        val intent = Intent(this, MainMenuActivity::class.java)
        // With CLEAR_TOP, an existing main menu instance in the task is brought forward and the
        // activities above it, this one included, are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun clearVideoCache() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after super.onDestroy, as the last use of the binding.
        binding.videoPlayer.release()
    }

    override fun onStop() {
        super.onStop()
        // Pausing only while playing avoids calling pauseVideo on a stopped or idle player.
        if (binding.videoPlayer.isPlaying()) {
            binding.videoPlayer.pauseVideo()
        }
    }
}
