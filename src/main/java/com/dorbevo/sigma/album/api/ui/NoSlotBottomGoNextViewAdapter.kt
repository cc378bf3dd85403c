/*
 * Binds each entry of newItems to a thumbnail cell with a delete icon and, for videos, a duration
 * label, and routes taps to an ItemActionListener. NoSlotBottomGoNextView fills oldItems and
 * newItems, sets dataChanged to true and runs DiffCallback over them. The callback clears
 * dataChanged when any compared pair differs, and the view returns that flag. Thumbnails come from
 * MediaThumbnailLoader, by content URI or by file path, depending on what the item's source holds
 * and on the API level.
 */
package com.dorbevo.sigma.album.api.ui

import com.facebook.imagepipeline.common.ResizeOptions
import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.camvault.R
import com.lorvodex.widgets.XYImageView

import devicecompat.MediaTypeUtils

import album.thumbnail.ItemSource
import album.thumbnail.MediaThumbnailLoader
import album.thumbnail.TimingImageListener
import androidx.appcompat.app.AppCompatActivity
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import kotlin.jvm.internal.Ref

import app.log.AppLog

import app.ui2.ItemActionListener

import skin.SkinUtils

import devicecompat.hide
import devicecompat.show

import java.util.LinkedList

class NoSlotBottomGoNextViewAdapter(
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on the first bind, not at construction; the cast requires the constructor's context to
     * be an AppCompatActivity, otherwise the first bind throws ClassCastException.
     */
    private val lazyDataSource = lazy { MediaThumbnailLoader(context as AppCompatActivity, null) }

    var listener: ItemActionListener? = null

    /**
     * Set to true by the view before each diff and cleared by DiffCallback during it; the view
     * reads it right after the diff.
     */
    var dataChanged = false
    val oldItems = LinkedList<Item>()
    /**
     * newItems is the displayed list and sets getItemCount; oldItems is only the previous snapshot
     * kept for the diff.
     */
    val newItems = LinkedList<Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        return Holder(
            LayoutInflater.from(ctx).inflate(
                R.layout.capa_no_slot_bottom_go_next_view_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return newItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as Holder
        val item = newItems?.get(position) ?: return
        val loader = lazyDataSource.value
        val view = itemHolder.itemView.findViewById<SimpleDraweeView>(R.id.itemEntranceBottom)
        val onLoaded = {}
        val source = ItemSource(item)
        val size = MediaThumbnailLoader.getThumbSize()
        val resizeOptions = ResizeOptions(size, size)
        AppLog.logDebug("MediaThumbnailLoader", "size = $resizeOptions")
        val mediaType = if (item.isVideo) "video" else "image"
        // Items known by a media id but not by a path load through their content URI; all other
        // items load from the file path.
        if (source.hasId() && !source.hasPath()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val startTime = System.currentTimeMillis()
                val contentUri = source.contentUri
                view.tag = contentUri.toString()
                view.setImageDrawable(SkinUtils.getDrawable(R.drawable.capa_album_thumbnail))
                // The loader shows the thumbnail when it arrives and falls back to the file path
                // when the load fails.
                loader.loadThumbAsync(contentUri, startTime, source, view, mediaType, resizeOptions, false, onLoaded)
            } else {
                // Before Q the load is built directly with Fresco. The start time sits in a
                // LongRef for TimingImageListener, all frames are decoded, the image is resized to
                // the square thumb size, and the old controller is passed in for the recycled
                // view. Any exception while building falls back to loading from the path.
                val startTime = Ref.LongRef()
                startTime.element = System.currentTimeMillis()
                val contentUri = source.contentUri
                AppLog.logDebug("MediaThumbnailLoader", "contentUri = $contentUri")
                try {
                    view.hierarchy.setPlaceholderImage(SkinUtils.getDrawable(R.drawable.capa_album_thumbnail))
                    val decodeOptionsBuilder = ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>()
                    decodeOptionsBuilder.setDecodeAllFrames(true)
                    val decodeOptions = ImageDecodeOptions(decodeOptionsBuilder)
                    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(contentUri)
                    requestBuilder.setImageDecodeOptions(decodeOptions)
                    requestBuilder.setResizeOptions(resizeOptions)
                    val request = requestBuilder.build()
                    val controllerBuilder = Fresco.newDraweeControllerBuilder()
                    controllerBuilder.setOldController(view.controller)
                    controllerBuilder.setImageRequest(request)
                    controllerBuilder.setControllerListener(TimingImageListener(startTime, onLoaded))
                    view.controller = controllerBuilder.build()
                } catch (e: Exception) {
                    AppLog.logError("MediaThumbnailLoader", e.localizedMessage, e)
                    MediaThumbnailLoader.loadThumbByOriginFile2(source.path, mediaType, view, resizeOptions, false, onLoaded)
                }
            }
        } else {
            MediaThumbnailLoader.loadThumbByOriginFile2(source.path, mediaType, view, resizeOptions, false, onLoaded)
        }
        // The duration label is shown or hidden on every bind because cells are recycled; the
        // duration is divided by 1000 to get the seconds that formatElapsedTime expects.
        if (MediaTypeUtils.isVideo(item.path)) {
            val durationView = itemHolder.itemView.findViewById<TextView>(R.id.durationTV)
            val durationText = DateUtils.formatElapsedTime(item.getDuration() / 1000)
            // Drop the leading zero of a short duration, e.g. "05:32" -> "5:32"
            durationView.text = if (durationText != null) {
                if (durationText.startsWith("0") && durationText.length > 4) durationText.substring(1) else durationText
            } else {
                null
            }
            itemHolder.itemView.findViewById<View>(R.id.durationTV).show()
        } else {
            itemHolder.itemView.findViewById<View>(R.id.durationTV).hide()
        }
        // Listeners are reset on each bind so they capture this position's item, not the one a
        // recycled cell showed before.
        itemHolder.itemView.findViewById<ImageView>(R.id.deleteIcon).setOnClickListener {
            listener?.deleteItem(
                item
            )
        }
        itemHolder.itemView.findViewById<XYImageView>(R.id.itemEntranceBottom).setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    /**
     * Takes its own two list references, which shadow the adapter's fields of the same names, but
     * as an inner class it writes the adapter's dataChanged.
     */
    inner class DiffCallback(
        private val oldItems: LinkedList<Item>,
        private val newItems: LinkedList<Item>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val same: Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]
            // 有一个不相同就为 false
            dataChanged = dataChanged && same
            return same
        }

        /**
         * Uses the same equals check as areItemsTheSame, so any pair found to be the same item
         * also counts as having unchanged contents.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val same: Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]
            // 有一个不相同就为 false
            dataChanged = dataChanged && same
            return same
        }

    }

    /**
     * Plain holder; onBindViewHolder looks up its child views by id on each bind.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
