/*
 * Holds the state of the video watermark editor and runs the export of the watermarked video.
 * processBundle stores the source video Uri and publishes the watermark image path. The
 * tool-selection methods change the StickerView mode and the current tool together. The
 * load*Editor methods copy the current StickerView or sticker settings into fragment data and open
 * the tool panel. startProcessing turns the Uri into a readable file path off the main thread and
 * passes it, with the rendered watermark bitmap, to VideoWatermarkProcessor. When that finishes,
 * it logs analytics, deletes the cached input and copies the result into the public
 * Movies/Watermark folder.
 */
package com.solvenor.logomaker.addwatermark.videowatermark

import android.app.Application
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvenor.logomaker.R
import com.solvenor.logomaker.addwatermark.AddPhotoWaterMarkActivity
import com.solvenor.logomaker.addwatermark.videowatermark.core.VideoWatermarkProcessor
import com.solvenor.logomaker.common.Constants.AddWatermarkToolType
import com.solvenor.logomaker.extension.showToast
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile
import com.solvenor.logomaker.model.watermarkfile.TemplateWatermarkFile
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile
import com.solvenor.logomaker.utils.AppUtil
import com.solvenor.logomaker.utils.LogEventUtil
import com.solvenor.logomaker.utils.UriFileUtils
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddVideoWatermarkViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Source video chosen by the user, set through processBundle or setVideoPath. While it is
     * null, startProcessing returns without doing anything.
     */
    private var videoPath: Uri? = null

    private var videoSize: Pair<Int, Int>? = null

    /**
     * Keeps the last non-null watermark file passed to loadWatermarkFile; a null argument leaves
     * the previous value in place.
     */
    private var watermarkFile: WatermarkFile? = null

    private val _isShowTool = MutableLiveData<Boolean>()
    val isShowTool: LiveData<Boolean> = _isShowTool

    private val _currentTool = MutableLiveData<AddWatermarkToolType>()
    val currentTool: LiveData<AddWatermarkToolType> = _currentTool

    private val _isShowGrid = MutableLiveData<Boolean>()
    val isShowGrid: LiveData<Boolean> = _isShowGrid

    /**
     * Tracks the StickerView watermark mode; the tool-selection methods always change it together
     * with currentTool so the two stay matched.
     */
    private val _watermarkMode = MutableLiveData<StickerView.WM_MODE>()
    val watermarkMode: LiveData<StickerView.WM_MODE> = _watermarkMode

    // Color picker interface
    private val _showColorPicker = MutableLiveData<Int>()
    val showColorPicker: LiveData<Int> = _showColorPicker

    /**
     * Emits the image path the view should load, or an empty string when loadWatermarkFile
     * received no file.
     */
    private val _loadWatermarkDrawable = MutableLiveData<String>()
    val loadWatermarkDrawable: LiveData<String> = _loadWatermarkDrawable

    /**
     * Carries a localized error message; startProcessing sets it when the input cannot be resolved
     * or the processor reports an error.
     */
    private val _showError = MutableLiveData<String?>()
    val showError: LiveData<String?> = _showError

    private val _showSuccess = MutableLiveData<String?>()
    val showSuccess: LiveData<String?> = _showSuccess

    /**
     * Receives the saved video path only after the copy to shared storage succeeds, so observers
     * never get a path to a file that was not written.
     */
    private val _navigateToResult = MutableLiveData<String?>()
    val navigateToResult: LiveData<String?> = _navigateToResult

    private val _loadFreeWmFragment = MutableLiveData<FreeWmFragmentData>()
    val loadFreeWmFragment: LiveData<FreeWmFragmentData> = _loadFreeWmFragment

    private val _loadTextureWmFragment = MutableLiveData<TextureWmFragmentData>()
    val loadTextureWmFragment: LiveData<TextureWmFragmentData> = _loadTextureWmFragment

    private val _loadCrossWmFragment = MutableLiveData<CrossWmFragmentData>()
    val loadCrossWmFragment: LiveData<CrossWmFragmentData> = _loadCrossWmFragment

    /**
     * colorLevel and colorFilter stay null unless the sticker has that effect turned on, so the
     * fragment can tell "not used" apart from a value of zero.
     */
    data class FreeWmFragmentData(
        val alpha: Int,
        val colorLevel: Int? = null,
        val colorFilter: Int? = null,
        val isUsingColorLevel: Boolean = false,
        val isUsingColorFilter: Boolean = false
    )

    data class TextureWmFragmentData(
        val alpha: Float,
        val scaleProgress: Float,
        val rotateProgress: Float,
        val paddingProgress: Float,
        val colorLevel: Int
    )

    /**
     * crossType is 0 when the StickerView cross mode is CROSS and 1 for any other cross mode.
     */
    data class CrossWmFragmentData(
        val alpha: Float,
        val scaleProgress: Float,
        val rotateProgress: Float,
        val colorLevel: Int,
        val crossType: Int
    )

    /**
     * Percent values forwarded unchanged from the processor's onProgress callback.
     */
    private val _progressProcessing = MutableLiveData<Int>()
    val progressProcessing: LiveData<Int> = _progressProcessing

    private val _outputPath = MutableLiveData<String>()
    val outputPath: LiveData<String> = _outputPath


    private val _editorState = MutableLiveData<AddPhotoWaterMarkActivity.EditorState>()
    val editorState: LiveData<AddPhotoWaterMarkActivity.EditorState> = _editorState

    /**
     * Sets starting values so observers get a state as soon as they subscribe: edit mode, tool
     * panel hidden, grid off, and a FREE tool that matches the FREE watermark mode.
     */
    init {
        _editorState.value = AddPhotoWaterMarkActivity.EditorState.Edit

        _isShowTool.value = false
        _currentTool.value = AddWatermarkToolType.FREE
        _isShowGrid.value = false
        _watermarkMode.value = StickerView.WM_MODE.FREE
    }

    fun onNoStickerSelected() {
    }

    /**
     * Stores the file if present, then always publishes a path, so the view is told to load
     * something even when the argument is null.
     */
    fun loadWatermarkFile(watermarkFile: WatermarkFile?) {
        if (watermarkFile != null) {
            setWatermarkFile(watermarkFile)
        }
        // The is-checks smart-cast watermarkFile to non-null. Template and saved files keep their
        // image inside their directory; for example a dir of /a/t1 gives /a/t1/watermark.png. Any
        // other file type uses the directory path itself.
        val path = if (watermarkFile is TemplateWatermarkFile || watermarkFile is SavedWatermarkFile) {
            watermarkFile.dir.path + "/watermark.png"
        } else {
            watermarkFile?.dir?.path ?: ""
        }
        _loadWatermarkDrawable.value = path
    }

    /**
     * Switches to tiled watermarks; mode and tool are updated together so the canvas and the tool
     * panel agree.
     */
    fun onTextureToolSelected() {
        _watermarkMode.value = StickerView.WM_MODE.TILE
        _currentTool.value = AddWatermarkToolType.TEXTURE
    }

    fun onCrossToolSelected() {
        _watermarkMode.value = StickerView.WM_MODE.CROSS
        _currentTool.value = AddWatermarkToolType.CROSS
    }

    fun onFreeToolSelected() {
        _watermarkMode.value = StickerView.WM_MODE.FREE
        _currentTool.value = AddWatermarkToolType.FREE
    }

    fun showColorPicker(currentColor: Int) {
        _showColorPicker.value = currentColor
    }

    /**
     * Maps the color dialog id from the activity to a filter target, for example
     * TILE_WM_COLOR_PICKER_DLG_ID with color c gives ColorFilterData(TILE, c). An unknown id
     * returns null, so the caller has nothing to apply.
     */
    fun handleColorSelection(colorType: Int, color: Int): ColorFilterData? {
        return when (colorType) {
            AddPhotoWaterMarkActivity.FREE_WM_COLOR_PICKER_DLG_ID -> ColorFilterData(ColorFilterType.FREE, color)
            AddPhotoWaterMarkActivity.TILE_WM_COLOR_PICKER_DLG_ID -> ColorFilterData(ColorFilterType.TILE, color)
            AddPhotoWaterMarkActivity.CROSS_WM_COLOR_PICKER_DLG_ID -> ColorFilterData(ColorFilterType.CROSS, color)
            else -> null
        }
    }

    fun onStickerClicked(sticker: Sticker) {
        loadFreeWmEditor(sticker)
    }

    /**
     * The launch runs on the main dispatcher of viewModelScope, so the LiveData values can be set
     * directly. A null sticker hides the tool panel. A sticker that is not a DrawableSticker
     * leaves all state unchanged.
     */
    fun loadFreeWmEditor(sticker: Sticker?) {
        viewModelScope.launch {
            if (sticker != null) {
                if (sticker is DrawableSticker) {
                    val fragmentData = FreeWmFragmentData(
                        alpha = sticker.drawable.alpha,
                        colorLevel = if (sticker.isUsingColorLevel) sticker.colorLevel else null,
                        colorFilter = if (sticker.isUsingColorFilter) sticker.colorFilter else null,
                        isUsingColorLevel = sticker.isUsingColorLevel,
                        isUsingColorFilter = sticker.isUsingColorFilter
                    )
                    _loadFreeWmFragment.value = fragmentData

                    setCurrentTool(AddWatermarkToolType.FREE)
                    setShowTool(true)
                }
            } else {
                setShowTool(false)
            }
        }
    }

    /**
     * Takes a snapshot of the StickerView's current cross settings so the cross tool fragment
     * opens with the values already on the canvas, then selects CROSS and shows the panel.
     */
    fun loadCrossWmEditor(stickerView: StickerView) {
        viewModelScope.launch {
            val fragmentData = CrossWmFragmentData(
                alpha = stickerView.crossWmAlphaProgress,
                scaleProgress = stickerView.crossWmScaleProgress,
                rotateProgress = stickerView.crossWmRotationProgress,
                colorLevel = stickerView.crossWmColorLevel,
                crossType = if (stickerView.curremWmCrossMode == StickerView.CROSS_MODE.CROSS) 0 else 1
            )
            _loadCrossWmFragment.value = fragmentData

            setCurrentTool(AddWatermarkToolType.CROSS)
            setShowTool(true)
        }
    }

    /**
     * Same pattern as the cross editor, but for tile settings, including padding, which only the
     * texture tool has.
     */
    fun loadTextureWmEditor(stickerView: StickerView) {
        viewModelScope.launch {
            val fragmentData = TextureWmFragmentData(
                alpha = stickerView.tileAlphaProgress,
                scaleProgress = stickerView.tileScaleProgress,
                rotateProgress = stickerView.tileRotationProgress,
                paddingProgress = stickerView.tilePaddingProgress,
                colorLevel = stickerView.tile_color_level
            )
            _loadTextureWmFragment.value = fragmentData
            setCurrentTool(AddWatermarkToolType.TEXTURE)
            setShowTool(true)
        }
    }

    /**
     * A null video makes the whole call a no-op; in that case the watermark file is not loaded
     * either.
     */
    fun processBundle(videoPath: Uri?, watermarkFile: WatermarkFile?) {
        if (videoPath == null) return
        setVideoPath(videoPath)
        loadWatermarkFile(watermarkFile)
    }

    /**
     * watermarkBitmap is what the processor draws onto the video. stickerView is read again only
     * in onComplete, for the analytics values.
     */
    fun startProcessing(
        watermarkBitmap: Bitmap,
        stickerView: StickerView
    ) {
        val uri = videoPath ?: return

        viewModelScope.launch {
            // Resolving the Uri may query the content resolver and copy the whole video, so it
            // runs on the IO dispatcher.
            val inputFile = withContext(Dispatchers.IO) {
                resolveInputVideoFile(uri)
            }
            // A null result means the media DATA path was missing or unreadable and the cache copy
            // also failed.
            if (inputFile == null) {
                _showError.value = getApplication<Application>().getString(R.string.error_processing_video)
                return@launch
            }

            val videoWatermarkProcessor = VideoWatermarkProcessor()
            // The output name is fixed, so each run overwrites the previous result in filesDir
            // before it is copied out.
            val outputPath = getApplication<Application>().filesDir.toString() + "/watermarked_video.mp4"
            videoWatermarkProcessor.setupProcessVideoWatermarkAsync(
                inputFile,
                outputPath,
                watermarkBitmap,
                object : VideoWatermarkProcessor.ProgressCallback {
                override fun onProgress(progress: Int) {
                    _progressProcessing.value = progress
                }

                override fun onComplete() {
                        val bundle = Bundle()
                        // For CROSS mode the logged type is the cross sub-mode name, for example
                        // CROSS, instead of the mode label, so the two cross variants can be told
                        // apart.
                        val currentWmMode = stickerView.currentWmMode
                        if (currentWmMode == StickerView.WM_MODE.CROSS) {
                            bundle.putString("water_mark_type_extra", stickerView.curremWmCrossMode.name)
                        } else {
                            bundle.putString("water_mark_type_extra", currentWmMode.label)
                        }
                        LogEventUtil.logBundle(
                            getApplication<Application>(),
                            "water_mark_type_event",
                            bundle
                        )
                        // Only tiled watermarks log their scale, rotation, padding and alpha
                        // values, as a separate event.
                        if (currentWmMode == StickerView.WM_MODE.TILE) {
                            val wmBundle = Bundle()
                            wmBundle.putFloat("scale_value_extra", stickerView.tileScaleProgress)
                            wmBundle.putFloat("rotate_value_extra", stickerView.tileRotationProgress)
                            wmBundle.putFloat("padding_value_extra", stickerView.tilePaddingProgress)
                            wmBundle.putFloat("alpha_value_extra", stickerView.tileAlphaProgress)
                            LogEventUtil.logBundle(
                                getApplication<Application>(),
                                "texture_wm_event",
                                wmBundle
                            )
                        }
                        // The cached input is no longer needed once encoding has finished. The
                        // encoded file in filesDir is kept as the source for the copy below.
                        clearInputVideoCache()
                        saveVideoToExternalStorage(outputPath)
                }

                // The cached input copy is also removed on failure, so a failed run does not leave
                // a copied video behind.
                override fun onError(message: String) {
                        clearInputVideoCache()
                        _showError.value = getApplication<Application>().getString(R.string.error_processing_video)
                }
            })
        }
    }

    /**
     * The literal "input_video" matches INPUT_VIDEO_CACHE_DIR, the folder that
     * resolveInputVideoFile copies into.
     */
    private fun clearInputVideoCache() {
        File(getApplication<Application>().cacheDir, "input_video").deleteRecursively()
    }

    /**
     * The processor needs a filesystem path. The method first tries the MediaStore DATA column and
     * returns it only if the file can be read there. Otherwise, or when the query throws, it
     * copies the Uri's content into the cache as an mp4 and returns that copy's path, or null if
     * the copy fails.
     */
    private fun resolveInputVideoFile(uri: Uri): String? {
        try {
            getApplication<Application>().contentResolver.query(
                uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val path =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    if (path != null && File(path).canRead()) return path
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return UriFileUtils.copyToCache(
            getApplication<Application>(), uri, INPUT_VIDEO_CACHE_DIR, "input_video", "mp4"
        )?.absolutePath
    }

    /**
     * Publishes the encoded video to the shared Movies/Watermark folder and then signals success
     * or failure through LiveData and toasts.
     */
    private fun saveVideoToExternalStorage(outputPath: String) {
        val sourceFile = File(outputPath)
        // The existence check runs on the calling thread before anything is launched, so a missing
        // output ends with only a toast.
        if (!sourceFile.exists()) {
            val message = getApplication<Application>().getString(R.string.file_not_found)
            getApplication<Application>().showToast(message)
            return
        }

        viewModelScope.launch {
            try {
                val savedPath = withContext(Dispatchers.IO) {
                    // The name is stamped to the second with the device locale, so two saves
                    // within the same second get the same display name.
                    val outputFileName =
                        "WatermarkedVideo_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                            Date()
                        )}.mp4"

                    // Android 10 and above use a MediaStore insert with RELATIVE_PATH, which does
                    // not require direct file access to public storage.
                    if (AppUtil.isAndroid_Q_AndAbove()) {
                        // Use MediaStore for Android 10 and above
                        val resolver = getApplication<Application>().contentResolver
                        val videoDetails = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, outputFileName)
                            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                            put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_MOVIES + File.separator + "Watermark"
                            )
                            // IS_PENDING is set to 0 when the row is created, so the item is not
                            // marked pending while its bytes are still being written.
                            put(MediaStore.MediaColumns.IS_PENDING, 0)
                        }
                        val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        // A null Uri from insert, or a null output stream, makes the whole block
                        // return null, which leads to the failure toast.
                        val videoUri = resolver.insert(collection, videoDetails)
                        videoUri?.let { outputUri ->
                            resolver.openOutputStream(outputUri)?.use { outputStream ->
                                // Copy from source file to MediaStore
                                sourceFile.inputStream().use { inputStream ->
                                    val buffer = ByteArray(8192)
                                    var bytesRead: Int
                                    // Streams the file in 8 KB chunks until read returns -1,
                                    // writing only the bytesRead portion of each buffer.
                                    while (inputStream.read(buffer)
                                            .also { bytesRead = it } != -1
                                    ) {
                                        outputStream.write(buffer, 0, bytesRead)
                                    }
                                }
                            } ?: return@withContext null

                            // Return the saved path for Android 10+
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                                .toString() +
                                    File.separator + "Watermark" + File.separator + outputFileName
                        } ?: return@withContext null
                    } else {
                        // Use legacy external storage for older versions
                        val publicDir =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                        // Older versions write directly into the public Movies/Watermark folder,
                        // creating it first when needed.
                        val watermarkDir = File(publicDir, "Watermark")

                        if (!watermarkDir.exists()) {
                            watermarkDir.mkdirs()
                        }

                        val destinationFile = File(watermarkDir, outputFileName)
                        sourceFile.inputStream().use { inputStream ->
                            destinationFile.outputStream().use { outputStream ->
                                val buffer = ByteArray(8192)
                                var length: Int
                                while (inputStream.read(buffer).also { length = it } != -1) {
                                    outputStream.write(buffer, 0, length)
                                }
                            }
                        }

                        // Register the file in MediaStore to make it visible in gallery
                        val values = ContentValues().apply {
                            put(MediaStore.Video.Media.DISPLAY_NAME, outputFileName)
                            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                            put(MediaStore.Video.Media.DATA, destinationFile.absolutePath)
                        }
                        // Adds a MediaStore row that points DATA at the copied file so the legacy
                        // copy is indexed.
                        getApplication<Application>().contentResolver.insert(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            values
                        )

                        destinationFile.absolutePath
                    }
                }

                // A null savedPath means the MediaStore insert or stream failed on Android 10 and
                // above; only a toast reports it, and the success LiveData are left unchanged.
                if (savedPath != null) {
                    withContext(Dispatchers.Main) {
                        // Set success state
                        _showSuccess.value =  getApplication<Application>().getString(R.string.video_processed_successfully)
                        _navigateToResult.value = savedPath
                        getApplication<Application>().showToast(getApplication<Application>().getString(R.string.video_saved_successfully))
                    }
                } else {
                    getApplication<Application>().showToast(getApplication<Application>().getString(R.string.failed_to_save_video))
                }

            } catch (e: Exception) {
                getApplication<Application>().showToast(getApplication<Application>().getString(R.string.failed_to_save_video))
                e.printStackTrace()
            }
        }
    }

    fun setCurrentTool(currentTool: AddWatermarkToolType) {
        _currentTool.value = currentTool
    }

    fun setShowTool(showTool: Boolean) {
        _isShowTool.value = showTool
    }

    /**
     * An unset value counts as false, so the first toggle shows the panel.
     */
    fun toggleShowTool() {
        val currentValue = _isShowTool.value ?: false
        _isShowTool.value = !currentValue
    }

    /**
     * As with toggleShowTool, a null value is treated as false before it is flipped.
     */
    fun toggleShowGrid() {
        val currentValue = _isShowGrid.value ?: false
        _isShowGrid.value = !currentValue
    }

    fun setVideoPath(videoPath: Uri) {
        this.videoPath = videoPath
    }

    fun setWatermarkFile(watermarkFile: WatermarkFile) {
        this.watermarkFile = watermarkFile
    }

    fun setWatermarkMode(watermarkMode: StickerView.WM_MODE) {
        _watermarkMode.value = watermarkMode
    }

    data class ColorFilterData(
        val type: ColorFilterType,
        val color: Int
    )

    enum class ColorFilterType {
        FREE, TILE, CROSS
    }

    companion object {
        /**
         * Cache subfolder name for the copied input video; it must match the folder that
         * clearInputVideoCache deletes.
         */
        private const val INPUT_VIDEO_CACHE_DIR = "input_video"
    }

    override fun onCleared() {
        super.onCleared()
    }
}
