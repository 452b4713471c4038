package com.solvenor.logomaker.mydesign.fragment

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.solvenor.logomaker.R
import com.solvenor.logomaker.mydesign.LogoDetailsActivity
import com.solvenor.logomaker.mydesign.MyAlbumActivity
import java.io.File

/** The album's images tab: the photos saved under Pictures/Watermark. */
class ImagesFragment : BaseMediaFragment() {

    override fun getPublicDirectory(): File =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

    override fun getIconResId(): Int = R.drawable.ic_image

    override fun getEmptyMessage(): String = getString(R.string.no_image_saved)

    override fun getContentUri(): Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    override fun getDataColumn(): String = MediaStore.Images.Media.DATA

    override fun getIdColumn(): String = MediaStore.Images.Media._ID

    override fun getExtensions(): Array<String> = arrayOf(".jpg", ".jpeg", ".png")

    /** Opens the details screen; the album reads its answer (go home) by the request code. */
    @Suppress("DEPRECATION")
    override fun openDetail(path: String) {
        val intent = Intent(requireContext(), LogoDetailsActivity::class.java)
        intent.putExtra(MyAlbumActivity.KEY_MEDIA_PATH, path)
        requireActivity().startActivityForResult(intent, MyAlbumActivity.RC_MEDIA_DETAILS)
    }

    companion object {
        fun newInstance(activity: MyAlbumActivity): ImagesFragment {
            val fragment = ImagesFragment()
            fragment.setListener(activity)
            return fragment
        }
    }
}
