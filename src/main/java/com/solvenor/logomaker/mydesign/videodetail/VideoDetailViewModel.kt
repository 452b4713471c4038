/*
 * Lists the video files in the folder of a given path, newest first, and tracks which of them is
 * current for a detail screen. loadVideosFromPath starts a coroutine on viewModelScope, scans the
 * folder on the IO dispatcher, and then publishes the list, the start index and the loading flag
 * on the main thread. Failures are reported through error instead. The navigation helpers read the
 * LiveData values directly, so they give null or false until loadVideosFromPath or setVideoList
 * has stored both a list and an index.
 */
package com.solvenor.logomaker.mydesign.videodetail

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.darsh.multipleimageselect.models.Image
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoDetailViewModel : ViewModel() {

    private val _videoList = MutableLiveData<List<Image>>()
    val videoList: LiveData<List<Image>> = _videoList

    private val _currentVideoIndex = MutableLiveData<Int>()
    val currentVideoIndex: LiveData<Int> = _currentVideoIndex

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    private val supportedExtensions = arrayOf(
        ".mp4", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".webm"
    )

    val currentVideo: Image?
        get() {
            val videos = _videoList.value
            val index = _currentVideoIndex.value
            // Returns null until both list and index are set, or when the index is at or past the
            // end of the list.
            return if (index != null && videos != null && videos.isNotEmpty() && index < videos.size) {
                videos[index]
            } else null
        }

    fun hasNextVideo(): Boolean {
        val videos = _videoList.value
        val currentIndex = _currentVideoIndex.value
        // With 3 videos, this is true only for index 0 or 1; the last index has no next.
        return currentIndex != null && videos != null && videos.isNotEmpty() && currentIndex < videos.size - 1
    }

    /**
     * Checks only the stored index, not the list; it is false when no index has been set yet.
     */
    fun hasPreviousVideo(): Boolean = currentVideoIndex.value.let { it != null && it > 0 }

    fun loadVideosFromPath(videoPath: String, initialIndex: Int = -1) {
        viewModelScope.launch {
            _isLoading.value = true

            try {
                val videos = loadVideosFromDirectory(videoPath)
                // Start index example with 5 videos: an initialIndex of 2 gives 2, while the
                // default -1 gives the position of the file whose path equals videoPath, or 0 if
                // none matches.
                val startIndex = when {
                    videos.isEmpty() -> 0
                    initialIndex >= 0 && initialIndex < videos.size -> initialIndex
                    else -> videos.indexOfFirst { video: Image -> video.path == videoPath }.takeIf { it >= 0 } ?: 0
                }

                // LiveData setValue must run on the main thread, so the results are posted there
                // after the IO work.
                withContext(Dispatchers.Main) {
                    _videoList.value = videos
                    _currentVideoIndex.value = startIndex
                    _isLoading.value = false
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _error.value = e.message ?: "Error loading videos"
                    _isLoading.value = false
                }
            }
        }
    }

    fun setCurrentVideoIndex(index: Int) {
        _currentVideoIndex.value = index
    }

    private suspend fun loadVideosFromDirectory(videoPath: String): List<Image> =
        withContext(Dispatchers.IO) {
            val videoFile = File(videoPath)
            // A path with no parent falls back to the public Movies directory.
            val directory = videoFile.parentFile
                ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

            // Keeps regular, non-hidden files whose lowercased name ends with a listed extension;
            // listFiles returns null for an unreadable directory, which yields an empty list.
            directory.listFiles { file ->
                file.isFile && supportedExtensions.any { extension ->
                    file.name.lowercase(Locale.getDefault()).endsWith(extension) && !file.isHidden
                }
            }?.toList()
                ?.sortedByDescending { it.lastModified() }
                ?.map { file ->
                    Image(
                        file.hashCode().toLong(), // ID
                        file.name,       // Title/Name
                        file.absolutePath, // Path
                        false            // Selected
                    )
                }
                ?: emptyList()
        }

    fun setVideoList(videos: List<Image>, initialIndex: Int = 0) {
        // Replaces the list and index synchronously, unlike loadVideosFromPath, so it must be
        // called on the main thread.
        _videoList.value = videos
        _currentVideoIndex.value = initialIndex
    }

    /**
     * Index 1 of 3 gives 2, and the last index gives null; the previous helper mirrors this
     * downward and stops at 0.
     */
    fun getNextVideoIndex(): Int? = if (hasNextVideo()) (_currentVideoIndex.value ?: 0) + 1 else null
    fun getPreviousVideoIndex(): Int? = if (hasPreviousVideo()) (_currentVideoIndex.value ?: 0) - 1 else null
}
