/*
 * Lets the user lay a watermark over a video, adjust it with one of three editor panels, and
 * export the result. onCreate builds the UI, then subscribes to the view model's LiveData, then
 * attaches click listeners, and finally reads the intent. The view model holds the tool, grid and
 * mode state and emits events that this activity turns into fragment loads, Glide image loads,
 * toasts and navigation. The sticker view taken from the editor view is the shared canvas: the
 * fragments reach it through the InterfaceEditorFragment callbacks, and the view model receives it
 * for editing and processing. Pressing Apply renders that canvas into a bitmap at the video's
 * size, and the progress and outcome come back through observers that close the loading dialog.
 */
package com.solvenor.logomaker.addwatermark.videowatermark

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.lanbenix.tormezo.InterstitialUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.solvenor.logomaker.R
import com.solvenor.logomaker.addwatermark.fragment.CrossWmEditorFragment
import com.solvenor.logomaker.addwatermark.fragment.FreeWmEditorFragment
import com.solvenor.logomaker.addwatermark.fragment.InterfaceEditorFragment
import com.solvenor.logomaker.addwatermark.fragment.TextureWmEditorFragment
import com.solvenor.logomaker.addwatermark.videowatermark.widget.AddVideoWatermarkEditorView
import com.solvenor.logomaker.base.BaseActivity
import com.solvenor.logomaker.base.BaseFragment
import com.solvenor.logomaker.common.Constants
import com.solvenor.logomaker.databinding.ActivityAddVideoWatermarkBinding
import com.solvenor.logomaker.extension.showToast
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile
import com.solvenor.logomaker.mydesign.MyWatermarkActivity
import com.solvenor.logomaker.widget.AddWatermarkToolView
import com.solvenor.logomaker.widget.ExitConfirmDialog
import com.solvenor.logomaker.widget.LoadingDialogBuilder
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.RotateIconEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerConstants
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent

class AddVideoWatermarkActivity : BaseActivity(), ColorPickerDialogListener,
    InterfaceEditorFragment {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; stickerView and
     * every observer depend on this same instance.
     */
    private val binding by lazy {
        ActivityAddVideoWatermarkBinding.inflate(layoutInflater)
    }

    private val viewModel: AddVideoWatermarkViewModel by lazy {
        ViewModelProvider(this)[AddVideoWatermarkViewModel::class.java]
    }

    /**
     * Every sticker operation in this activity and in the editor fragments goes through this
     * instance, so its first use must come after the binding is inflated.
     */
    private val stickerView by lazy {
        binding.editorView.getStickerView()
    }

    /**
     * Created once in setupInitialConfig and reused afterwards; each load only replaces their
     * arguments bundle before showing them again.
     */
    private var mFreeWmEditorFrag: FreeWmEditorFragment? = null
    private var mTextureWmEditorFrag: TextureWmEditorFragment? = null
    private var mCrossWmEditorFrag: CrossWmEditorFragment? = null

    /**
     * Reused by every showToolExpand call; it is null only before setupInitialConfig runs, and in
     * that case the ?. calls skip the layout change.
     */
    private var constraintSet: ConstraintSet? = null
    /**
     * Both are assigned only when Apply is pressed. Until then, the dismiss and progress calls in
     * the observers do nothing.
     */
    private var dialogLoading: AlertDialog? = null
    private var progressTextView: TextView? = null

    /**
     * Registered while the field is initialised because the Activity Result API requires
     * registration before the activity reaches STARTED; the result is routed to
     * handlePickWatermarkResult.
     */
    private var pickWatermarkLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        handlePickWatermarkResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // setupUI runs first because the observers use constraintSet and toolView. loadBundle runs
        // last so that the video-ready callback finds all observers already registered.
        setupUI()
        setupObservers()
        setupClickListeners()
        loadBundle()
    }

    private fun setupUI() {
        setupToolbar()
        setupInitialConfig()
        setupToolView()
        setupStickerView()
    }

    private fun setupToolbar() {
        // Back has two stages: first it collapses an open tool panel, and only when the panel is
        // closed does it ask to quit. The activity finishes only inside the interstitial callback.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.isShowTool.value == true) {
                    viewModel.setShowTool(false)
                } else {
                    ExitConfirmDialog.with(this@AddVideoWatermarkActivity)
                        .setMessage(R.string.quit_confirm)
                        .setOnYesClick {
                            InterstitialUtil.getInstance().showInterstitialAd(this@AddVideoWatermarkActivity) {
                                this@AddVideoWatermarkActivity.finish()
                            }
                        }.show()
                }
            }
        })
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            this.setHomeAsUpIndicator(R.drawable.ic_back)
        }
    }

    private fun setupInitialConfig() {
        constraintSet = ConstraintSet()
        mFreeWmEditorFrag = FreeWmEditorFragment.newInstance()
        mTextureWmEditorFrag = TextureWmEditorFragment.newInstance()
        mCrossWmEditorFrag = CrossWmEditorFragment.newInstance()
    }

    private fun setupToolView() {
        binding.toolView.apply {
            // Starts on the FREE tool; the currentTool observer keeps this view in sync after
            // that.
            setCurrentTool(Constants.AddWatermarkToolType.FREE)
            setAddWatermarkToolViewListener(object : AddWatermarkToolView.AddWatermarkToolViewListener {
                override fun onCrossClick() = toggleCrossTool()
                override fun onFreeClick() = toggleFreeTool()
                override fun onTextureClick() = toggleTextureTool()
            })
        }
    }

    private fun setupStickerView() {
        stickerView.apply {
            setBgStyle(StickerConstants.BG_STYLE.COLOR)
            setBgColor(Color.WHITE)
            isLocked = false
            isConstrained = true
            setDispatchToChild(false)

            // The icons are handed to the sticker view as zoom, rotate, flip; each one's behaviour
            // comes from the iconEvent set on it.
            val zoomIcon = BitmapStickerIcon(
                ContextCompat.getDrawable(
                    this@AddVideoWatermarkActivity,
                    R.drawable.sticker_ic_scale_white_18dp
                ),
                3
            ).apply {
                iconEvent = ZoomIconEvent()
            }

            val flipIcon = BitmapStickerIcon(
                ContextCompat.getDrawable(
                    this@AddVideoWatermarkActivity,
                    R.drawable.sticker_ic_flip_white_18dp
                ), 1
            ).apply {
                iconEvent = FlipHorizontallyEvent()
            }

            val rotateIcon = BitmapStickerIcon(
                ContextCompat.getDrawable(
                    this@AddVideoWatermarkActivity,
                    R.drawable.ic_rotate_left_white_24dp
                ), 2
            ).apply {
                iconEvent = RotateIconEvent()
            }

            icons = listOf(zoomIcon, rotateIcon, flipIcon)

            // Only the click and no-selection events are forwarded to the view model; all other
            // sticker events are ignored.
            setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
                override fun onStickerTouchedDown(sticker: Sticker) {}
                override fun onStickerClicked(sticker: Sticker) {
                    viewModel.onStickerClicked(sticker)
                }

                override fun onStickerDoubleTapped(sticker: Sticker) {}
                override fun onStickerDragFinished(sticker: Sticker) {}
                override fun onStickerZoomFinished(sticker: Sticker) {}
                override fun onStickerFlipped(sticker: Sticker) {}
                override fun onStickerDeleted(sticker: Sticker) {}
                override fun onStickerAdded(sticker: Sticker) {}
                override fun onStickerRotateFinished(sticker: Sticker) {}
                override fun onNoStickerSelected() {
                    viewModel.onNoStickerSelected()
                }
            })
        }
    }

    private fun setupObservers() {
        // Animates the expand panel open or closed and switches the arrow icon to point the way it
        // will move next.
        viewModel.isShowTool.observe(this) { isShow ->
            showToolExpand(isShow)
            binding.imgTag.setImageResource(
                if (isShow) R.drawable.ic_keyboard_arrow_down_black_36dp
                else R.drawable.ic_keyboard_arrow_up_white_24dp
            )
        }

        viewModel.currentTool.observe(this) { tool ->
            binding.toolView.setCurrentTool(tool)
            // The grid button exists only in FREE mode, and the grid is drawn only when the user's
            // toggle is on and the button is visible. For example, with isShowGrid true, switching
            // to TEXTURE hides the button and calls alwayShowGrid(false); switching back to FREE
            // shows the grid again.
            binding.imageShowGrid.visibility = if (tool == Constants.AddWatermarkToolType.FREE) View.VISIBLE else View.GONE
            stickerView.alwayShowGrid(viewModel.isShowGrid.value == true && binding.imageShowGrid.visibility == View.VISIBLE)
        }

        viewModel.isShowGrid.observe(this) { isShow ->
            stickerView.alwayShowGrid(isShow && binding.imageShowGrid.visibility == View.VISIBLE)
            binding.imageShowGrid.setImageResource(
                if (isShow) R.drawable.ic_round_grid_off_24 else R.drawable.ic_round_grid_on_24
            )
            stickerView.invalidate()
        }

        viewModel.watermarkMode.observe(this) { mode ->
            stickerView.setCurrentWmMode(mode)
        }

        viewModel.loadFreeWmFragment.observe(this) { data -> loadFreeWmFragment(data) }
        viewModel.loadTextureWmFragment.observe(this) { data -> loadTextureWmFragment(data) }
        viewModel.loadCrossWmFragment.observe(this) { data -> loadCrossWmFragment(data) }
        viewModel.loadWatermarkDrawable.observe(this) { path -> loadWatermarkDrawable(path) }

        // The error, success and result observers each dismiss the loading dialog before
        // reporting.
        viewModel.showError.observe(this) { message ->
            dialogLoading?.dismiss()
            showToast(message)
        }

        viewModel.showSuccess.observe(this) { message ->
            dialogLoading?.dismiss()
            showToast(message)
        }

        viewModel.navigateToResult.observe(this) { path ->
            dialogLoading?.dismiss()
            // A null path only closes the dialog and does not navigate.
            path?.let { VideoWatermarkResultActivity.start(this, it) }
        }

        viewModel.progressProcessing.observe(this) { progress ->
            progressTextView?.text = getString(R.string.progress_value, progress)
        }

        // When playback starts, the sticker selection is cleared and the tool panel collapses.
        binding.editorView.isPlaying.observe(this) { isPlaying ->
            if (isPlaying) {
                stickerView.unSelectAnySticker()
                viewModel.setShowTool(false)
            }
        }
    }

    private fun setupClickListeners() {
        binding.imageShowGrid.setOnClickListener { viewModel.toggleShowGrid() }
        binding.imgTag.setOnClickListener {
            // The panel toggles only once a watermark sticker exists, so there is always something
            // for the editor to act on.
            if (stickerView.firstSticker != null) viewModel.toggleShowTool()
        }
    }

    override fun onStop() {
        super.onStop()
        binding.editorView.pauseVideo()
    }

    /**
     * Re-clones the current layout each time so only the panel's vertical anchor changes. When
     * shown, the panel's bottom is pinned to the top of the tool bar so it sits above it; when
     * hidden, its top is pinned to the tool bar's top and it is set to GONE after the constraints
     * change. The delayed transition animates between the two layouts.
     */
    private fun showToolExpand(isShown: Boolean) {
        constraintSet?.clone(binding.rootView)
        if (isShown) {
            binding.frameToolsExpand.visibility = View.VISIBLE
            constraintSet?.apply {
                clear(binding.frameToolsExpand.id, ConstraintSet.TOP)
                connect(binding.frameToolsExpand.id, ConstraintSet.BOTTOM, binding.toolView.id, ConstraintSet.TOP)
            }
        } else {
            constraintSet?.apply {
                clear(binding.frameToolsExpand.id, ConstraintSet.BOTTOM)
                connect(binding.frameToolsExpand.id, ConstraintSet.TOP, binding.toolView.id, ConstraintSet.TOP)
            }
            binding.frameToolsExpand.visibility = View.GONE
        }
        TransitionManager.beginDelayedTransition(binding.rootView, getTransition())
        constraintSet?.applyTo(binding.rootView)
    }

    /**
     * A 200 ms ChangeBounds animation with ease-in-out, used for each expand and collapse.
     */
    private fun getTransition(): Transition = ChangeBounds().apply {
        duration = 200
        interpolator = AccelerateDecelerateInterpolator()
    }

    /**
     * Tapping the active tool while its panel is open collapses the panel. Any other tap selects
     * FREE and asks the view model for editor data built from the first sticker; that data returns
     * through loadFreeWmFragment.
     */
    private fun toggleFreeTool() {
        val currentTool = viewModel.currentTool.value
        val isShowTool = viewModel.isShowTool.value == true
        if (currentTool == Constants.AddWatermarkToolType.FREE && isShowTool) {
            viewModel.toggleShowTool()
        } else {
            viewModel.onFreeToolSelected()
            viewModel.loadFreeWmEditor(stickerView.firstSticker)
        }
    }

    /**
     * Same toggle rule as the FREE tool, except that the view model receives the whole sticker
     * view, because tile settings apply to the whole view.
     */
    private fun toggleTextureTool() {
        val currentTool = viewModel.currentTool.value
        val isShowTool = viewModel.isShowTool.value == true
        if (currentTool == Constants.AddWatermarkToolType.TEXTURE && isShowTool) {
            viewModel.toggleShowTool()
        } else {
            viewModel.onTextureToolSelected()
            viewModel.loadTextureWmEditor(stickerView)
        }
    }

    /**
     * Same toggle rule again; the cross editor data also comes from the whole sticker view and
     * returns through loadCrossWmFragment.
     */
    private fun toggleCrossTool() {
        val currentTool = viewModel.currentTool.value
        val isShowTool = viewModel.isShowTool.value == true
        if (currentTool == Constants.AddWatermarkToolType.CROSS && isShowTool) {
            viewModel.toggleShowTool()
        } else {
            viewModel.onCrossToolSelected()
            viewModel.loadCrossWmEditor(stickerView)
        }
    }

    /**
     * Alpha is always written. Color level and color are written only when they are non-null, so
     * the fragment can tell that a value is missing rather than zero.
     */
    private fun loadFreeWmFragment(data: AddVideoWatermarkViewModel.FreeWmFragmentData) {
        val bundle = Bundle().apply {
            putInt("key_alpha", data.alpha)
            data.colorLevel?.let { putInt("key_color_level", it) }
            data.colorFilter?.let { putInt("key_color", it) }
        }
        mFreeWmEditorFrag?.arguments = bundle
        replaceFragment(mFreeWmEditorFrag)
    }

    /**
     * All progress values are passed as floats; the keys must match the ones
     * TextureWmEditorFragment reads.
     */
    private fun loadTextureWmFragment(data: AddVideoWatermarkViewModel.TextureWmFragmentData) {
        val bundle = Bundle().apply {
            putFloat("key_alpha", data.alpha)
            putFloat("key_scale_progress", data.scaleProgress)
            putFloat("key_rotate_progress", data.rotateProgress)
            putFloat("key_padding_progress", data.paddingProgress)
            putInt("key_color_level", data.colorLevel)
        }
        mTextureWmEditorFrag?.arguments = bundle
        replaceFragment(mTextureWmEditorFrag)
    }

    /**
     * Same layout as the texture bundle, but without padding and with an extra cross_type int.
     */
    private fun loadCrossWmFragment(data: AddVideoWatermarkViewModel.CrossWmFragmentData) {
        val bundle = Bundle().apply {
            putFloat("key_alpha", data.alpha)
            putFloat("key_scale_progress", data.scaleProgress)
            putFloat("key_rotate_progress", data.rotateProgress)
            putInt("key_color_level", data.colorLevel)
            putInt("cross_type", data.crossType)
        }
        mCrossWmEditorFrag?.arguments = bundle
        replaceFragment(mCrossWmEditorFrag)
    }

    /**
     * Decodes the image at no more than MAX_WATERMARK_SIZE on each side, and CENTER_INSIDE
     * downsampling keeps the aspect ratio. submit() is called without a view target, so the image
     * is used only inside the listener. Returning false in both callbacks lets Glide finish its
     * normal handling.
     */
    private fun loadWatermarkDrawable(watermarkPath: String) {
        Glide.with(this).asDrawable()
            .apply(RequestOptions.overrideOf(Constants.MAX_WATERMARK_SIZE, Constants.MAX_WATERMARK_SIZE))
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .load(watermarkPath)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    // Glide may call the listener off the main thread, so the dialog is posted to
                    // the UI thread.
                    runOnUiThread {
                        AlertDialog.Builder(this@AddVideoWatermarkActivity)
                            .setTitle(R.string.loading_image_wm_failed)
                            .setPositiveButton(R.string.ok, null).show()
                    }
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    runOnUiThread {
                        val wmSticker = DrawableSticker(resource)
                        val stickers = stickerView.stickers
                        // The first load adds the sticker and opens the FREE editor for it; later
                        // loads swap the image in place and keep the existing editing mode.
                        if (stickers.isNotEmpty()) {
                            stickerView.replaceWatermark(wmSticker)
                            stickerView.invalidateWatermark()
                        } else {
                            stickerView.addWaterMark(wmSticker)
                            viewModel.loadFreeWmEditor(wmSticker)
                        }
                    }
                    return false
                }
            }).submit()
    }

    /**
     * If the fragment's view already exists, it is refreshed from the new arguments before the
     * transaction, because reusing the same instance may not rebuild its view.
     * commitAllowingStateLoss lets this run even after state is saved, at the cost of losing the
     * transaction on restore; each call also adds an entry to the back stack.
     */
    private fun replaceFragment(fragment: BaseFragment?) {
        fragment?.let {
            if (it.isViewCreated()) {
                it.updateUIFromBundle()
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_tools_expand, it)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_watermark, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the toolbar arrow through the same back callback, so the
                // collapse-then-confirm rule applies here too.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            // progressTextView is captured before the dialog is shown so the progress observer can
            // write into it. The watermark bitmap is rendered at the video's own size. If either
            // dimension is 0 or less, the dialog is closed at once and nothing is processed.
            R.id.itemApply -> {
                val builder = LoadingDialogBuilder(this)
                progressTextView = builder.progressTextView
                dialogLoading = builder.setText(R.string.processing_video)
                    .setCancelable(false)
                    .create()
                dialogLoading?.show()
                val width = binding.editorView.getVideoWidth()
                val height = binding.editorView.getVideoHeight()
                if (width > 0 && height > 0) {
                    val wmBitmap = stickerView.createBitmap(width, height)
                    viewModel.startProcessing(wmBitmap, stickerView)
                } else {
                    dialogLoading?.dismiss()
                }
                true
            }
            R.id.itemChangeWatermark -> {
                onReplaceWatermarkClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onReplaceWatermarkClick() {
        // Opens the watermark list in pick mode; the chosen item comes back through
        // pickWatermarkLauncher.
        val intent = Intent(this, MyWatermarkActivity::class.java).putExtra(MyWatermarkActivity.KEY_ACTION, MyWatermarkActivity.PICK_WATERMARK)
        pickWatermarkLauncher.launch(intent)
    }

    /**
     * Acts only on RESULT_OK with a WatermarkFile extra; a cancel, a missing extra or a different
     * type is ignored.
     */
    private fun handlePickWatermarkResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val watermarkFile = result.data?.getSerializableExtra("watermark_file") as? WatermarkFile
            watermarkFile?.let { viewModel.loadWatermarkFile(it) }
        }
    }

    override fun onColorSelected(dialogId: Int, color: Int) {
        // The view model maps the dialog id to a filter type, and a null result means the color is
        // ignored. TILE and CROSS apply one filter to the whole view, while FREE tints only the
        // first sticker with SRC_ATOP.
        val data = viewModel.handleColorSelection(dialogId, color)
        data?.let {
            when (it.type) {
                AddVideoWatermarkViewModel.ColorFilterType.TILE -> {
                    stickerView.setTileColorFilter(color)
                    stickerView.invalidate()
                }
                AddVideoWatermarkViewModel.ColorFilterType.CROSS -> {
                    stickerView.setCrossWmColorFilter(color)
                    stickerView.invalidate()
                }
                AddVideoWatermarkViewModel.ColorFilterType.FREE -> {
                    val firstSticker = stickerView.firstSticker
                    if (firstSticker is DrawableSticker) {
                        firstSticker.apply {
                            // Turns color level off so only the solid color filter is in effect on
                            // the sticker.
                            isUsingColorLevel = false
                            isUsingColorFilter = true
                            colorFilter = color
                            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                        }
                        stickerView.invalidate()
                    }
                }
            }
        }
    }

    /**
     * Dismissing the color picker needs no clean-up.
     */
    override fun onDialogDismissed(dialogId: Int) {}

    /**
     * These overrides give the editor fragments access to the shared sticker view, its first
     * sticker and the current video frame.
     */
    override fun requestCurrentSticker(): Sticker? = stickerView.firstSticker

    override fun requestEditor(): StickerView = stickerView

    override fun requestScreenShot(): Bitmap? {
        return binding.editorView.getVideoBitmap()
    }

    /**
     * Restores full opacity (255) and removes any tint. It then reloads the FREE editor so the
     * panel's controls match the reset sticker; this is done only for a DrawableSticker.
     */
    override fun resetCurrentStickerColor() {
        val firstSticker = stickerView.firstSticker
        if (firstSticker is DrawableSticker) {
            firstSticker.apply {
                isUsingColorFilter = false
                isUsingColorLevel = false
                setAlpha(255)
                drawable.alpha = 255
                drawable.colorFilter = null
            }
            stickerView.invalidate()
            viewModel.loadFreeWmEditor(firstSticker)
        }
    }

    override fun updateSickerView() {
        stickerView.invalidate()
    }

    @SuppressLint("CheckResult")
    private fun loadBundle() {
        val videoUri = intent.data
        val watermarkFile = intent.getSerializableExtra("watermark_file") as? WatermarkFile
        
        videoUri?.let { binding.editorView.setVideoPath(it) }
        
        binding.editorView.setOnVideoReadyListener(object : AddVideoWatermarkEditorView.OnVideoReadyListener {
            override fun onVideoReady() {
                viewModel.processBundle(videoUri, watermarkFile)
            }
        })
    }
}
