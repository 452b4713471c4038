/*
 * Supplies the video settings for the shared media list in BaseMediaFragment: the public Movies
 * folder, the MediaStore video table and columns, and ".mp4" files. Picking an item opens
 * VideoDetailActivity, and the list reloads once that screen returns.
 */
package com.solvenor.logomaker.mydesign.fragment

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.solvenor.logomaker.R
import com.solvenor.logomaker.mydesign.MyAlbumActivity
import com.solvenor.logomaker.mydesign.videodetail.VideoDetailActivity
import java.io.File

class VideosFragment : BaseMediaFragment() {

    /**
     * Registered while the fragment is being constructed, before it is created. Any result,
     * including cancel, triggers loadData("Watermark").
     */
    private var detailLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        loadData("Watermark")
    }
    override fun getPublicDirectory(): File {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
    }

    override fun getDeleteMessage(): String {
        return getString(R.string.delete_video_mes)
    }

    override fun getIconResId(): Int = R.drawable.ic_video

    /**
     * Falls back to an empty string if the resource lookup throws.
     */
    override fun getEmptyMessage(): String = try {
        getString(R.string.no_video_saved)!!
    } catch (e: Exception) {
        ""
    }

    override fun getContentUri(): Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    override fun getDataColumn(): String = MediaStore.Video.Media.DATA

    override fun getIdColumn(): String = MediaStore.Video.Media._ID

    override fun getExtensions(): Array<String> = arrayOf(".mp4")

    override fun openDetail(path: String) {
        val intent = Intent(context, VideoDetailActivity::class.java)
        // The detail screen must read the path under this same "video_path" key.
        intent.putExtra("video_path", path)
        detailLauncher.launch(intent)
    }

    companion object {
        fun newInstance(activity: MyAlbumActivity): VideosFragment {
            val fragment = VideosFragment()
            // The factory sets the activity as the listener, which the bare constructor does not.
            fragment.setListener(activity)
            return fragment
        }
    }
}
