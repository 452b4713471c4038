package com.solvenor.logomaker.mydesign.videodetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.darsh.multipleimageselect.models.Image

class VideoDetailPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    private var videoList: List<Image> = emptyList()

    // MutableMap để lưu trữ reference của các fragment
    private val fragmentMap = mutableMapOf<Int, VideoPlayerFragment>()

    override fun getItemCount(): Int = videoList.size

    /**
     * Each video's own id is used, so a page's fragment state follows the video when the list
     * changes; positions past the list fall back to the default id.
     */
    override fun getItemId(position: Int): Long {
        return if (position < videoList.size) videoList[position].id else super.getItemId(position)
    }

    /**
     * Must agree with getItemId, or fragments for removed videos are not dropped.
     */
    override fun containsItem(itemId: Long): Boolean {
        return videoList.any { it.id == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        val item = videoList[position]
        val fragment = VideoPlayerFragment.newInstance(
            path = item.path,
            name = item.name,
        )
        // Lưu reference của fragment
        fragmentMap[position] = fragment
        // Keyed by position; setVideoList moves entries to their videos' new positions.
        return fragment
    }

    // Method để lấy fragment tại vị trí
    fun getCurrentFragment(position: Int): VideoPlayerFragment? {
        // Null until a fragment has been created for that position, or once it is no longer added.
        return fragmentMap[position]?.takeIf { it.isAdded }
    }

    fun setVideoList(videos: List<Image>) {
        val moved = mutableMapOf<Int, VideoPlayerFragment>()
        fragmentMap.forEach { (position, fragment) ->
            val id = videoList.getOrNull(position)?.id ?: return@forEach
            val newPosition = videos.indexOfFirst { it.id == id }
            if (newPosition >= 0) moved[newPosition] = fragment
        }
        fragmentMap.clear()
        fragmentMap.putAll(moved)
        videoList = videos
        notifyDataSetChanged()
    }

    // Pause tất cả fragments trừ fragment đang active
    fun pauseAllExcept(activePosition: Int) {
        fragmentMap.forEach { (position, fragment) ->
            if (position != activePosition && fragment.isAdded) {
                fragment.pauseVideo()
            }
        }
    }

    // Release tất cả players
    fun releaseAllPlayers() {
        fragmentMap.values.forEach { fragment ->
            fragment.releasePlayer()
        }
        // Cleared after release so later pause calls never reach a released player.
        fragmentMap.clear()
    }
}
