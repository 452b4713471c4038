/*
 * Shows a swipeable set of videos in a ViewPager2 and lets the user share or delete the one on
 * screen. The intent's list and index seed VideoDetailViewModel, or a path is handed to it when no
 * list was passed. The view model's LiveData then drives the adapter, the pager position and the
 * toolbar title, and page swipes feed the index back into it. Deletion goes through MediaStore on
 * Android 10 and later, asking the user for consent when a RecoverableSecurityException is thrown,
 * and a successful delete removes the item from the shown list. Playback is paused on page change,
 * on pause and on back, and players are released on destroy.
 */
package com.solvenor.logomaker.mydesign.videodetail

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.darsh.multipleimageselect.models.Image
import com.solvenor.logomaker.R
import com.solvenor.logomaker.base.BaseActivity
import com.solvenor.logomaker.databinding.ActivityVideoDetailBinding
import com.solvenor.logomaker.extension.showToast
import com.solvenor.logomaker.helper.ShareHelper
import java.io.File

class VideoDetailActivity : BaseActivity(), VideoPlayerFragment.ToolbarVisibilityListener {

    /**
     * Created on first use; ViewModelProvider scopes it to this activity, so it outlives
     * configuration changes.
     */
    private val viewModel: VideoDetailViewModel by lazy {
        ViewModelProvider(this).get(VideoDetailViewModel::class.java)
    }

    private lateinit var binding: ActivityVideoDetailBinding

    private lateinit var pagerAdapter: VideoDetailPagerAdapter

    /**
     * Holds only the list passed in the intent; the displayed list always comes from the view
     * model.
     */
    private var videoList = ArrayList<Image>()

    private var currentIndex: Int = 0

    /**
     * Video whose deletion is waiting on the system consent prompt; the launcher callback reads
     * and clears it.
     */
    private var pendingDeleteVideo: Image? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. On RESULT_OK the same MediaStore delete is retried; on any other result
     * the pending video is simply dropped.
     */
    private val deletePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        val video = pendingDeleteVideo
        pendingDeleteVideo = null
        if (result.resultCode == RESULT_OK && video != null) {
            deleteVideoViaMediaStore(video)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // Must run before setupViewPager, which reads currentIndex, and observeViewModel must
        // follow setupViewPager because its observers use the lateinit pagerAdapter.
        getIntentData()
        setupViewPager()
        observeViewModel()
        setupBackPressed()

        // Load videos from intent
        val videoPath = intent.getStringExtra(KEY_VIDEO_PATH)
        // Nothing is loaded unless a path extra is present, even when a list was passed. A passed
        // list is pushed with its index; otherwise the view model loads from the path with -1 as
        // the index.
        if (videoPath != null) {
            if (videoList.isEmpty()) {
                viewModel.loadVideosFromPath(videoPath, -1)
            } else {
                viewModel.setVideoList(videoList, currentIndex)
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.videos)
            setHomeAsUpIndicator(R.drawable.ic_back)
        }
    }

    private fun getIntentData() {
        intent.getParcelableArrayListExtra<Image>(KEY_VIDEO_LIST)?.let { list ->
            videoList = list
        }
        currentIndex = intent.getIntExtra(KEY_VIDEO_INDEX, 0)
    }

    private fun setupViewPager() {
        pagerAdapter = VideoDetailPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        // The adapter has no items yet here; the videoList observer repeats this call once the
        // list arrives.
        binding.viewPager.setCurrentItem(currentIndex, false)

        // Register page change callback
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Each swipe writes the position into the view model, whose currentVideoIndex observer
            // then sets the same position back on the pager and refreshes the title.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.setCurrentVideoIndex(position)
                updateToolbarTitle(position)

                // Pause all videos except the current one
                val adapter = binding.viewPager.adapter
                if (adapter is VideoDetailPagerAdapter) {
                    // Keeps off-screen pages from playing in the background after a swipe.
                    adapter.pauseAllExcept(position)
                }
            }
        })
    }

    private fun observeViewModel() {
        viewModel.videoList.observe(this) { videos ->
            pagerAdapter.setVideoList(videos)
            if (videos.isNotEmpty()) {
                // Uses the activity's currentIndex, so a replaced list reopens at the last known
                // position rather than at zero.
                binding.viewPager.setCurrentItem(currentIndex, false)
                updateToolbarTitle(currentIndex)
            }
        }

        viewModel.currentVideoIndex.observe(this) { index ->
            currentIndex = index
            updateToolbarTitle(index)
            binding.viewPager.setCurrentItem(index, false)
        }

        viewModel.isLoading.observe(this) { isLoading ->
        }

        viewModel.error.observe(this) { errorMessage ->
            if (errorMessage.isNotEmpty()) {
            }
        }
    }

    private fun updateToolbarTitle(position: Int) {
        val videos = viewModel.videoList.value
        // The size check avoids an index past the end, for example when the index is updated
        // before a shortened list after a deletion.
        if (videos != null && videos.isNotEmpty() && position < videos.size) {
            val currentVideo = videos[position]
            supportActionBar?.title = currentVideo.name
        }
    }

    private fun setupBackPressed() {
        // Pauses the visible video, then disables itself and re-dispatches so the next handler,
        // normally the default finish, runs; left enabled, the re-dispatch would land back in this
        // callback.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentPosition = binding.viewPager.currentItem
                val fragment = pagerAdapter.getCurrentFragment(currentPosition)
                fragment?.pauseVideo()
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_album_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Routed through the dispatcher so the Up button also pauses the video via the back
            // callback.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            // The menu's save item shares the video and its apply item deletes it.
            R.id.itemSave -> {
                handleShareVideo()
                true
            }

            R.id.itemApply -> {
                handleDeleteVideo()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun handleShareVideo() {
        // Returns silently with no current video or no path; only the three ShareHelper failures
        // become toasts, and any other exception propagates.
        val currentVideo = viewModel.currentVideo ?: return
        val videoPath = currentVideo.path ?: return

        try {
            ShareHelper.shareVideo(
                this,
                videoPath,
                getString(R.string.check_out_this_watermarked_video_created_with_watermark_maker),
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

    private fun handleDeleteVideo() {
        // Checked before showing the dialog; deleteCurrentVideo reads the current video again when
        // the user confirms.
        viewModel.currentVideo ?: return

        AlertDialog.Builder(this)
            .setTitle(R.string.delete)
            .setMessage(getString(R.string.delete_video_mes))
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog?.dismiss()
                deleteCurrentVideo()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
            .show()
    }

    private fun deleteCurrentVideo() {
        val currentVideo = viewModel.currentVideo ?: return

        // Android 10 and later go through MediaStore; older versions delete the file directly,
        // where a false return or an exception gives an error toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deleteVideoViaMediaStore(currentVideo)
        } else {
            try {
                if (File(currentVideo.path).delete()) {
                    onVideoDeletedSuccessfully(currentVideo)
                } else {
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun deleteVideoViaMediaStore(video: Image) {
        try {
            // Looks up the row whose DATA column equals the file path and builds a content URI
            // from its _ID; only the first matching row is used, and no match yields null.
            val contentUri: Uri? = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media._ID),
                MediaStore.Video.Media.DATA + " = ?",
                arrayOf(video.path),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id =
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                } else null
            }

            if (contentUri != null) {
                try {
                    contentResolver.delete(contentUri, null, null)
                    onVideoDeletedSuccessfully(video)
                } catch (securityException: SecurityException) {
                    // A recoverable exception carries a system intent that asks the user to allow
                    // the delete; the video is parked in pendingDeleteVideo and retried from the
                    // launcher callback. Any other SecurityException only shows an error toast.
                    if (securityException is RecoverableSecurityException) {
                        pendingDeleteVideo = video
                        val intentSender =
                            securityException.userAction.actionIntent.intentSender
                        val intentSenderRequest =
                            IntentSenderRequest.Builder(intentSender).build()
                        deletePermissionLauncher.launch(intentSenderRequest)
                    } else {
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // Not found in MediaStore, delete the file directly
                if (File(video.path).delete()) {
                    onVideoDeletedSuccessfully(video)
                } else {
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onVideoDeletedSuccessfully(deletedVideo: Image) {
        // Copying into a new mutable list leaves the LiveData's current value untouched until
        // setVideoList publishes the new one.
        val currentList = viewModel.videoList.value?.toMutableList() ?: mutableListOf()
        val currentIndex = viewModel.currentVideoIndex.value ?: 0

        // Find and remove the deleted video by path
        val deletedIndex = currentList.indexOfFirst { it.path == deletedVideo.path }
        if (deletedIndex >= 0) {
            currentList.removeAt(deletedIndex)
        }

        // With the last video gone the screen closes with RESULT_CANCELED; the success toast below
        // is still shown.
        if (currentList.isEmpty()) {
            // No videos left, finish activity
            setResult(RESULT_CANCELED)
            finish()
        } else {
            // Adjust current index if needed
            val newIndex = if (currentIndex >= currentList.size) {
                currentList.size - 1
            } else {
                currentIndex
            }
            viewModel.setVideoList(currentList, newIndex)
        }

        Toast.makeText(this, getString(R.string.lb_delete_success), Toast.LENGTH_SHORT).show()
    }

    override fun onPause() {
        super.onPause()
        val currentPosition = binding.viewPager.currentItem
        val fragment = pagerAdapter.getCurrentFragment(currentPosition)
        // Only the visible page needs pausing, since page changes already pause the others.
        fragment?.pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the players held by every page, not only the visible one.
        pagerAdapter.releaseAllPlayers()
    }

    override fun hideToolbar() {
        // Hide requests from the player are ignored in portrait, so the toolbar and banner stay
        // visible there.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            supportActionBar?.hide()
            binding.toolbar.visibility = View.GONE
            binding.myBannerView.visibility = View.GONE
        }
    }

    override fun showToolbar() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            supportActionBar?.show()
            binding.toolbar.visibility = View.VISIBLE
            binding.myBannerView.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Force show toolbar when switching to portrait
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            supportActionBar?.show()
            binding.toolbar.visibility = View.VISIBLE
            binding.myBannerView.visibility = View.VISIBLE
        }
    }

    override fun updateVideoConstraints(alignToToolbar: Boolean) {
        // Clones the current layout so only the pager's top constraint changes; true pins the
        // pager to the parent top, false places it below the banner.
        binding.root.let { rootView ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootView)

            if (alignToToolbar) {
                // Align to parent top
                constraintSet.connect(
                    binding.viewPager.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
            } else {
                // Align below the banner
                constraintSet.connect(
                    binding.viewPager.id,
                    ConstraintSet.TOP,
                    binding.myBannerView.id,
                    ConstraintSet.BOTTOM
                )
            }

            constraintSet.applyTo(rootView)
        }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate and getIntentData.
         */
        const val KEY_VIDEO_LIST = "video_list"
        const val KEY_VIDEO_INDEX = "video_index"
        const val KEY_VIDEO_PATH = "video_path"
    }
}
