/*
 * Subclasses supply the MediaStore content URI, the column names, the file extensions and what a
 * tap on an item opens. loadData fixes the root folder. showFolder requeries MediaStore for one
 * folder, refills the items list in place and updates the adapter, the empty view and the host's
 * subtitle. The select-mode flag lives here and is mirrored into the adapter and reported to the
 * host. Deletions go through MediaDeletionHelper, and its callback removes items, then leaves
 * select mode and reloads the open folder.
 */
package com.solvenor.logomaker.mydesign.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.darsh.multipleimageselect.models.Image
import com.solvenor.logomaker.R
import com.solvenor.logomaker.adapter.MyWatermarkImageAdapter
import com.solvenor.logomaker.common.Constants
import com.solvenor.logomaker.helper.MediaDeletionHelper
import com.solvenor.logomaker.model.foldermodel.FolderWatermark
import java.io.File

/**
 * One album tab: the media of one kind that the app saved under `<public dir>/Watermark`, read from
 * MediaStore. The files of the open folder come after its subfolders; a tap opens a folder or the
 * item, a long press starts select mode, in which the selected items can be shared or deleted.
 */
abstract class BaseMediaFragment : Fragment(), MyWatermarkImageAdapter.MyDesignImageAdapterListener {

    /**
     * Implemented by the host, either set through setListener or taken from the context on attach.
     */
    interface MediaFragmentListener {
        fun onSelectedItemsChanged(count: Int)
        fun onSelectModeChanged(isSelectMode: Boolean)
        fun openMediaDetails(path: String)
        fun setSubtitle(subTitle: String?)
        fun shareFiles(paths: List<String>)
    }

    private var listener: MediaFragmentListener? = null
    /**
     * Handed to the adapter in onViewCreated; showFolder clears and refills this same list, then
     * notifies the adapter.
     */
    private val items = ArrayList<Image>()
    private var adapter: MyWatermarkImageAdapter? = null
    /**
     * rootDir is the tab's top folder and currentDir the folder on screen. currentDir is null
     * before the first load, and isInSubFolder compares the two.
     */
    private var rootDir: File? = null
    private var currentDir: File? = null
    private var selectMode = false
    /**
     * Created in onAttach, so any deletion needs the fragment to be attached.
     */
    private lateinit var deletionHelper: MediaDeletionHelper
    private var recyclerView: RecyclerView? = null
    private var layoutEmpty: View? = null

    /** The public folder the tab lists under, such as Pictures or Movies. */
    abstract fun getPublicDirectory(): File
    abstract fun getIconResId(): Int
    abstract fun getEmptyMessage(): String
    abstract fun getContentUri(): Uri
    abstract fun getDataColumn(): String
    abstract fun getIdColumn(): String
    abstract fun getExtensions(): Array<String>
    abstract fun openDetail(path: String)
    open fun getDeleteMessage(): String = ""

    fun setListener(listener: MediaFragmentListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A tab restored by the pager is created without newInstance.
        if (listener == null && context is MediaFragmentListener) listener = context
        // A new helper is made on every attach, bound to the current activity and the deletion
        // callback.
        deletionHelper = MediaDeletionHelper(requireActivity(), deletionCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_media, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        layoutEmpty = view.findViewById(R.id.layoutEmpty)
        view.findViewById<ImageView>(R.id.imgEmpty).setImageResource(getIconResId())
        view.findViewById<TextView>(R.id.tvEmpty).text = getEmptyMessage()
        adapter = MyWatermarkImageAdapter(requireContext()).also {
            it.setImageList(items)
            it.setListener(this)
            // The play button is shown only on the video tab, recognised by its content URI.
            it.setShowVideoPlayButton(getContentUri() == MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        }
        recyclerView!!.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView!!.adapter = adapter
        // The list always opens at the app's own folder under the subclass's public directory.
        loadData(Constants.FOLDER_NAME)
    }

    override fun onDestroyView() {
        // The view references are cleared so that later callbacks reach the UI only through safe
        // calls and do nothing.
        recyclerView = null
        layoutEmpty = null
        adapter = null
        super.onDestroyView()
    }

    /** Lists `<public dir>/<relativeDir>`, or the subfolder of it that is open. */
    protected fun loadData(relativeDir: String) {
        val root = File(getPublicDirectory(), relativeDir)
        // Reloading the same root keeps the open subfolder, so refreshMediaList inside a subfolder
        // stays there. A new root, or the first load, starts at the root.
        if (rootDir != root || currentDir == null) currentDir = root
        rootDir = root
        showFolder(currentDir!!)
    }

    private fun showFolder(dir: File) {
        currentDir = dir
        items.clear()
        items.addAll(queryFolder(dir))
        adapter?.notifyDataSetChanged()
        layoutEmpty?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // The subtitle is the folder name inside a subfolder, and null at the root.
        listener?.setSubtitle(if (isInSubFolder()) dir.name else null)
    }

    /** The subfolders of [dir] that hold media, then its own media files, newest first. */
    private fun queryFolder(dir: File): List<Image> {
        // The trailing separator keeps a sibling such as Watermark2 from matching the Watermark
        // folder.
        val prefix = dir.absolutePath + File.separator
        // A sorted set drops duplicate subfolder names and orders them alphabetically.
        val folders = sortedSetOf<String>()
        val files = ArrayList<Image>()
        requireContext().contentResolver.query(
            getContentUri(), arrayOf(getIdColumn(), getDataColumn()),
            getDataColumn() + " LIKE ?", arrayOf("$prefix%"),
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1) ?: continue
                // In SQLite, LIKE treats % and _ as wildcards and ignores ASCII case, so each path
                // is checked again exactly here.
                if (!path.startsWith(prefix)) continue
                val rest = path.substring(prefix.length)
                // Under /P/Watermark, the path /P/Watermark/Shop/a.png and any deeper path under
                // Shop both give the folder Shop. A direct a.png becomes a file if its lowercased
                // name ends with one of the extensions.
                if (rest.contains(File.separatorChar)) {
                    folders.add(rest.substringBefore(File.separatorChar))
                } else if (getExtensions().any { rest.lowercase().endsWith(it) }) {
                    files.add(Image(cursor.getLong(0), rest, path, false))
                }
            }
        }
        val folderItems = folders.map { name ->
            val folder = File(dir, name)
            // A folder has no MediaStore id, so the hash of its path stands in as the item id.
            FolderWatermark(folder.hashCode().toLong(), name, folder.absolutePath, false)
        }
        // Folders come first, then the files in the query's newest-first order.
        return folderItems + files
    }

    fun refreshMediaList() {
        // Does nothing until the view and adapter exist.
        if (adapter != null) loadData(Constants.FOLDER_NAME)
    }

    fun isSelectMode(): Boolean = selectMode

    fun isInSubFolder(): Boolean = currentDir != null && currentDir != rootDir

    fun goToParentFolder() {
        currentDir?.parentFile?.let { showFolder(it) }
    }

    private fun enterSelectMode() {
        selectMode = true
        adapter?.setSelectMode(true)
        listener?.onSelectModeChanged(true)
    }

    fun exitSelectMode() {
        // Returns early when select mode is already off, so the host hears only real changes.
        if (!selectMode) return
        selectMode = false
        adapter?.setSelectMode(false)
        listener?.onSelectModeChanged(false)
    }

    fun selectAll() {
        adapter?.selectAll()
    }

    fun unselectAll() {
        adapter?.unselectAll()
    }

    fun getSelectedCount(): Int = adapter?.selectedItems?.size ?: 0

    fun shareSelectedItems() {
        // Without an adapter, nothing is shared.
        val paths = adapter?.selectedItems?.map { it.path } ?: return
        listener?.shareFiles(paths)
    }

    fun deleteSelectedItems() {
        val selected = adapter?.selectedItems ?: return
        // The results come back one by one through deletionCallback.
        deletionHelper.deleteImages(selected, getContentUri(), getIdColumn(), getDataColumn())
    }

    private val deletionCallback = object : MediaDeletionHelper.MediaDeletionCallback {
        override fun onDeleteSuccess(image: Image) {
            // Each successful deletion removes its item from the adapter at once.
            adapter?.removeItem(image)
        }

        override fun onDeleteError(image: Image, error: String) {
            // A failure is only logged, and the item stays in the list.
            Log.w(TAG, "Could not delete " + image.path + ": " + error)
        }

        override fun onDeleteProgress(current: Int, total: Int) {}

        override fun onAllDeletionsComplete(successCount: Int, failCount: Int) {
            // After the last deletion, select mode ends and the open folder is queried again so
            // the list matches MediaStore.
            exitSelectMode()
            currentDir?.let { showFolder(it) }
        }
    }

    /** The album forwards results here; the system's consent to delete returns this way. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded; deletionHelper decides which request codes are its own.
        deletionHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDesignImageSelect(selectedPosition: Int, designImage: Image) {
        // Select mode is checked first, so a tap on a folder in select mode toggles the folder's
        // selection instead of opening it.
        when {
            selectMode -> {
                adapter?.toggleSelect(selectedPosition)
                adapter?.notifyItemChanged(selectedPosition)
            }
            designImage is FolderWatermark -> showFolder(File(designImage.path))
            else -> openDetail(designImage.path)
        }
    }

    override fun onDesignImageLongClick(selectedPosition: Int, designImage: Image) {
        // A long press turns select mode on if needed and selects the pressed item. Unlike a tap,
        // it does not toggle.
        if (!selectMode) enterSelectMode()
        adapter?.select(selectedPosition)
    }

    override fun onUpdateSelectCount(selectedCount: Int) {
        listener?.onSelectedItemsChanged(selectedCount)
    }

    companion object {
        private const val TAG = "BaseMediaFragment"
    }
}
