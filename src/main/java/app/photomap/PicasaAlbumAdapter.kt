/*
 * Shows a list of BaseEntry items as RecyclerView rows with a title, a size, a thumbnail loaded by
 * Picasso, and a photo count only for Album entries. The caller supplies the list through
 * setEntries and a tap handler through setOnItemClickListener, and each row reports taps with the
 * position stored when it was last bound. Icons, thumbnail dimensions and an indeterminate,
 * non-cancelable loading dialog are prepared once in the constructor through initialize.
 */
package app.photomap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import com.squareup.picasso.Picasso
import app.listeners.DirectoryListener
import app.listeners.SelectionListener
import app.util3.FileSizes
import app.storage.LogFactory
import photoapi.Album
import photoapi.BaseEntry
import net.garnovan.android.photoexifeditor.R
import net.garnovan.android.photoexifeditor.views.ProgressDialogView
import org.apache.log4j.Logger
import java.util.ArrayList

class PicasaAlbumAdapter(private val context: Context, private val photoListChangedListener: DirectoryListener, private val photoSelectionChangedListener: SelectionListener) : RecyclerView.Adapter<PicasaAlbumAdapter.PicasaViewHolder>() {
    private lateinit var logger: Logger
    private lateinit var language: String
    private lateinit var folderIcon: Bitmap
    private lateinit var pictureIcon: Bitmap
    private lateinit var loadingDialog: ProgressDialogView

    /**
     * Pixel sizes read from dimension resources in initialize; both stay 0 only until the
     * constructor finishes.
     */
    private var thumbnailWidth = 0
    private var thumbnailHeight = 0

    private val inflater: LayoutInflater
    /**
     * Starts empty, so the list shows no rows until setEntries replaces it.
     */
    private var entries: List<BaseEntry> = ArrayList()
    private val selectedEntries = ArrayList<BaseEntry>()
    /**
     * Null until setOnItemClickListener is called; holders copy whatever value it has when they
     * are created.
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Every lateinit field is assigned in initialize, which runs here, so they are set before any
     * other method can read them.
     */
    init {
        inflater = LayoutInflater.from(context)
        initialize()
    }

    interface OnItemClickListener {
        fun onItemClick(viewHolder: PicasaViewHolder, position: Int)
    }

    private fun initialize() {
        logger = LogFactory.getLogger(TAG)
        val configuration = context.resources.configuration
        // Before Android N, Configuration has a single locale field; from N on, the first entry of
        // the locale list is the primary one, and only its language code is kept.
        val locale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) configuration.locale else configuration.locales[0]
        language = locale.language
        folderIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_directory_blue)
        pictureIcon = BitmapFactory.decodeResource(context.resources, R.drawable.icon_picture)
        loadingDialog = ProgressDialogView(context)
        loadingDialog.setCancelable(false)
        loadingDialog.setIndeterminate(true)
        loadingDialog.setTitle(context.getString(R.string.loading))
        // getDimensionPixelSize converts the dimension to whole pixels, rounding so that a nonzero
        // size never becomes 0.
        thumbnailWidth = context.resources.getDimensionPixelSize(R.dimen.thumbnail_width)
        thumbnailHeight = context.resources.getDimensionPixelSize(R.dimen.thumbnail_height)
    }

    /**
     * A position outside 0 until getItemCount throws IndexOutOfBoundsException.
     */
    fun getEntry(position: Int): BaseEntry {
        return entries[position]
    }

    fun bindEntry(viewHolder: PicasaViewHolder, position: Int) {
        val baseEntry = entries[position]
        val isFolder = baseEntry is Album
        // Stored so the holder's onClick reports the row it was last bound to.
        viewHolder.itemPosition = position
        viewHolder.title.text = baseEntry.title
        // An Album row shows its photo count; any other entry hides the count view with GONE, so
        // it takes no space.
        viewHolder.numPhotos.visibility = if (isFolder) View.VISIBLE else View.GONE
        if (baseEntry is Album) {
            viewHolder.numPhotos.text = baseEntry.numPhotos.value.toString()
        }
        // Null when mediaGroup or thumbnails is null or the thumbnail list is empty; then only the
        // placeholder shows.
        val url = baseEntry.mediaGroup?.thumbnails?.firstOrNull()?.url
        // The placeholder icon follows the entry kind, folder for an Album and picture otherwise,
        // and shows until the thumbnail loads.
        Picasso.get().load(url).placeholder(if (isFolder) R.drawable.ic_directory_blue else R.drawable.icon_picture).into(viewHolder.thumbnail)
        viewHolder.size.text = FileSizes.formatFileSize(baseEntry.size)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PicasaViewHolder {
        val view = inflater.inflate(LAYOUT, null)
        val viewHolder = PicasaViewHolder(view)
        // Because the listener is copied here, setOnItemClickListener has to be called before rows
        // are created; holders made earlier keep the old value.
        viewHolder.clickListener = itemClickListener
        return viewHolder
    }

    /**
     * Stores the given list itself and does not notify RecyclerView, so the caller has to call a
     * notify method for rows to redraw.
     */
    fun setEntries(entries: List<BaseEntry>) {
        this.entries = entries
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    /**
     * Each row's id is its position, so row 5 has id 5 no matter which entry it shows.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setOnItemClickListener(onRecyclerItemClickListener: OnItemClickListener) {
        this.itemClickListener = onRecyclerItemClickListener
    }

    override fun onBindViewHolder(viewHolder: PicasaViewHolder, position: Int) {
        bindEntry(viewHolder, position)
    }

    /**
     * Looks up every child view once in init, so bindEntry sets fields directly without searching
     * the view tree.
     */
    class PicasaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var clickListener: OnItemClickListener? = null
        /**
         * Set by bindEntry and 0 until the first bind.
         */
        var itemPosition = 0
        val thumbnail: AppCompatImageView
        val title: MaterialTextView
        private val commonInfo: ViewGroup
        private val commonInfoDateTime: ViewGroup
        private val dateTime: MaterialTextView
        val size: MaterialTextView
        private val moreInfo: ViewGroup
        private val moreInfoAperture: ViewGroup
        private val aperture: MaterialTextView
        private val moreInfoIso: ViewGroup
        private val iso: MaterialTextView
        private val moreInfoExposure: ViewGroup
        private val exposure: MaterialTextView
        private val checkBox: MaterialCheckBox
        private val checkBoxWrapper: View
        private val location: MaterialTextView
        val numPhotos: MaterialTextView

        init {
            thumbnail = itemView.findViewById(R.id.adapter_picasa_thumbnail)
            title = itemView.findViewById(R.id.adapter_picasa_title)
            commonInfo = itemView.findViewById(R.id.adapter_picasa_common_info)
            commonInfoDateTime = itemView.findViewById(R.id.adapter_picasa_common_info_date_time)
            dateTime = itemView.findViewById(R.id.adapter_picasa_date_time)
            size = itemView.findViewById(R.id.adapter_picasa_size)
            moreInfo = itemView.findViewById(R.id.adapter_picasa_more_info)
            moreInfoAperture = itemView.findViewById(R.id.adapter_picasa_more_info_aperture)
            aperture = itemView.findViewById(R.id.adapter_picasa_aperture)
            moreInfoIso = itemView.findViewById(R.id.adapter_picasa_more_info_iso)
            iso = itemView.findViewById(R.id.adapter_picasa_iso)
            moreInfoExposure = itemView.findViewById(R.id.adapter_picasa_more_info_exposure)
            exposure = itemView.findViewById(R.id.adapter_picasa_exposure)
            checkBox = itemView.findViewById(R.id.adapter_picasa_checkbox)
            checkBoxWrapper = itemView.findViewById(R.id.adapter_picasa_checkbox_wrapper)
            location = itemView.findViewById(R.id.adapter_picasa_location)
            numPhotos = itemView.findViewById(R.id.adapter_picasa_num_photos)
            // The holder itself handles clicks on the whole row.
            itemView.setOnClickListener(this)
        }

        /**
         * A tap is ignored when no listener was set at creation; otherwise it reports itemPosition
         * from the last bind.
         */
        override fun onClick(view: View) {
            if (clickListener != null) {
                clickListener!!.onItemClick(this, itemPosition)
            }
        }
    }

    companion object {
        /**
         * Used as the logger name in initialize.
         */
        private val TAG = PicasaAlbumAdapter::class.java.simpleName
        private val LAYOUT: Int = R.layout.adapter_picasa
    }
}
