/*
 * Describes one album media entry (paths, Uri, dimensions, dates and duration) and exposes it
 * through MediaItem and Parcelable. Assigning path through its observable delegate re-derives the
 * isVideo, isImage and isGif flags. Those flags are therefore never parcelled: the Parcel
 * constructor sets path and the flags follow. File access goes through a FileCompat built lazily
 * from path.
 */
package com.dorbevo.sigma.album.api.data

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.log.AppLog
import app.tracking.TrackEvent
import app.task3.MediaItem
import devicecompat.MediaTypeUtils
import devicelevel.DeviceLevelUtils
import com.lorvodex.utils.XYUtilsCenter
import java.io.File
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class Item : Parcelable, MediaItem {

    @JvmField
    var isVideo: Boolean = false
    @JvmField
    var isImage: Boolean = false
    @JvmField
    var isGif: Boolean = false

    var uri: Uri = Uri.EMPTY

    var originalPath: String = ""

    /**
     * afterChange runs on every assignment to path, even when the new value equals the old one.
     * For example, if getMimeType returns image/gif for the new path, isImage and isGif both
     * become true, and isVideo takes whatever MediaTypeUtils.isVideo reports.
     */
    private val pathDelegate = object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            val path = newValue
            isVideo = MediaTypeUtils.isVideo(path)
            isImage = MediaTypeUtils.getMimeType(path)?.startsWith("image/") == true
            isGif = MediaTypeUtils.getMimeType(path)?.equals("image/gif", true) == true
        }
    }

    override var path: String by pathDelegate

    var thumbnailPath: String = ""

    var coverPath: String = ""

    /** Where the item comes from when not from the album, e.g. "camera"; empty for album media. */
    var source: String = ""

    /** Read by ItemSource (Java) as a field. */
    @JvmField
    val displayNameFallback: String = ""

    override fun getDisplayName(): String = displayNameFallback.ifEmpty { path }

    /**
     * The id is dateAdded, so items with equal dateAdded share an id.
     */
    override fun getId() = dateAdded

    override fun getVideoFlag(): Int {
        return if (isVideo) {
            1
        } else {
            0
        }
    }

    override fun getDuration(): Long {
        return durationMs
    }

    /**
     * Built from path at first access only. Assigning path later does not rebuild it, and it
     * carries no content Uri because only path is passed.
     */
    private val fileCompatLazy: Lazy<FileCompat> = lazy { FileCompat(path) }

    val fileCompat: FileCompat
        @JvmName("fileCompatValue") get() = fileCompatLazy.value

    fun getFileCompat() = fileCompatLazy.value

    @JvmField
    var dateAdded = 0L
    var mediaType = 0
    var fileSize = 0L
    var cachedDuration = 0L
    @JvmField
    var width = 0
    @JvmField
    var height = 0
    var dateTaken = 0L
    var dateModified = 0L
    var orientation: Int = 0

    val durationMs: Long
        get() {
        var duration = cachedDuration
        // A positive cachedDuration is returned directly. Zero or a negative value triggers a
        // metadata read, which runs only when the device level value is above 3 and otherwise
        // yields 0.
        if (duration <= 0L) {
            var parsedDuration = 0L
            val application: Application = XYUtilsCenter.getApplication()
            val contentUri = getFileCompat().getContentUri()
            // 仅在设备等级大于3时读取视频时长
            if (DeviceLevelUtils.getDeviceLevelInfo(XYUtilsCenter.getApplication()).level.value > 3) {
                val startTime = System.currentTimeMillis()
                val retriever = MediaMetadataRetriever()
                // A missing duration key leaves 0. Any exception, including a non-numeric duration
                // text, is caught and also leaves 0. release and the timing log run in finally
                // either way.
                try {
                    retriever.setDataSource(application, contentUri)
                    val durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    if (durationText != null) {
                        parsedDuration = durationText.toLong()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    retriever.release()
                    val cost = System.currentTimeMillis() - startTime
                    AppLog.logInfo("Capa_Item", "getVideoDurationAsync called, videoUri = $contentUri, cost is $cost")
                }
            }
            duration = parsedDuration
        }
        return duration
    }

    constructor() : super()

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Assigning path here fires
     * the delegate and rebuilds the media-type flags.
     */
    constructor(parcel: Parcel) : this() {
        dateAdded = parcel.readLong()
        mediaType = parcel.readInt()
        originalPath = parcel.readString().orEmpty()
        fileSize = parcel.readLong()
        cachedDuration = parcel.readLong()
        path = parcel.readString().orEmpty()
        width = parcel.readInt()
        height = parcel.readInt()
        thumbnailPath = parcel.readString().orEmpty()
        coverPath = parcel.readString().orEmpty()
        // runCatching falls back to Uri.EMPTY if parsing the read string fails.
        uri = runCatching { Uri.parse(parcel.readString()) }.getOrDefault(Uri.EMPTY)
        dateTaken = parcel.readLong()
        dateModified = parcel.readLong()
        orientation = parcel.readInt()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Item) {
            return false
        }
        // Equal items always share path, so hashCode, which uses path alone, stays consistent with
        // equals.
        return originalPath == other.originalPath && path == other.path && fileSize == other.fileSize
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        return 31 + path.hashCode()
    }

    override fun toString(): String {
        return "path: $path"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dateAdded)
        parcel.writeInt(mediaType)
        parcel.writeString(originalPath)
        parcel.writeLong(fileSize)
        parcel.writeLong(cachedDuration)
        parcel.writeString(path)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(thumbnailPath)
        parcel.writeString(coverPath)
        parcel.writeString(uri.toString())
        parcel.writeLong(dateTaken)
        parcel.writeLong(dateModified)
        parcel.writeInt(orientation)
    }

    /** The item's first-level event for the view tracker, carrying the item's source. */
    fun toFirstLevelEvent(): TrackEvent = TrackEvent().also { it.source = source }

    companion object {
        fun create(
            width: Int,
            height: Int,
            path: String,
        ): Item = Item().apply {
            this.path = path
            // uri is a file Uri only when the file exists at creation; otherwise it stays
            // Uri.EMPTY. Assigning path first also sets the media-type flags.
            val f = File(path)
            uri = if (f.exists()) Uri.fromFile(f) else Uri.EMPTY
            this.width = width
            this.height = height
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            // Always builds a base Item, so a subclass unparcelled through this creator comes back
            // as Item.
            override fun createFromParcel(parcel: Parcel) = Item(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Item>(size)
        }
    }
}
