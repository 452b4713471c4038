package com.solvenor.logomaker.mydesign.videodetail

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * One page of the video detail screen: plays its video in a [VideoPlayerWidget] and tells the
 * activity when the player's controls show or hide.
 */
class VideoPlayerFragment : Fragment() {

    interface ToolbarVisibilityListener {
        fun hideToolbar()
        fun showToolbar()
        fun updateVideoConstraints(alignToToolbar: Boolean)
    }

    private var player: VideoPlayerWidget? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        VideoPlayerWidget(requireContext()).also { player = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = activity as? ToolbarVisibilityListener
        player!!.controlsVisibilityListener = object : VideoPlayerWidget.ControlsVisibilityListener {
            override fun onShow() {
                listener?.showToolbar()
                listener?.updateVideoConstraints(false)
            }

            override fun onHide() {
                listener?.hideToolbar()
                // Only in landscape does the toolbar go away, and the video takes its place.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    listener?.updateVideoConstraints(true)
                }
            }
        }
        player!!.setVideoPath(requireArguments().getString(ARG_PATH)!!)
    }

    fun pauseVideo() {
        player?.pauseVideo()
    }

    fun releasePlayer() {
        player?.release()
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PATH = "path"
        private const val ARG_NAME = "name"

        fun newInstance(path: String, name: String): VideoPlayerFragment =
            VideoPlayerFragment().apply { arguments = bundleOf(ARG_PATH to path, ARG_NAME to name) }
    }
}
