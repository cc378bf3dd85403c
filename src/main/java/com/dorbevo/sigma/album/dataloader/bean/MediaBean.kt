/*
 * Carries one media item's store values and passes them between components as a Parcelable. The
 * full constructor derives uri from path, and the Parcel constructor reads twelve fields in the
 * order writeToParcel writes them. mimeType and orientation are not parcelled, so they come back
 * as "" and 0. Equality and hashing look only at path, so beans with the same path match in sets
 * and maps whatever their id.
 */
package com.dorbevo.sigma.album.dataloader.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

class MediaBean : Parcelable {
    @JvmField var id: Long = 0L
    @JvmField var title: String = ""
    @JvmField var dateAdded: Long = 0L
    @JvmField var dateModified: Long = 0L
    @JvmField var path: String = ""
    @JvmField var uri: String = ""
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0
    @JvmField var size: Long = 0L
    @JvmField var duration: Long = 0L
    @JvmField var dateTaken: Long = 0L
    @JvmField var mediaType: Int = 0
    /** The MIME type the media store gives (the Java copy's field); not parcelled. */
    @JvmField var mimeType: String = ""
    /** The media store's rotation in degrees (orientation column), which the picker's item keeps; not parcelled. */
    @JvmField var orientation: Int = 0

    /**
     * Leaves every field at its default; uri stays "" unless the caller sets it.
     */
    constructor()

    constructor(
        _id: Long, title: String, path: String, dateAdded: Long, dateModified: Long,
        width: Int, height: Int, size: Long, duration: Long, dateTaken: Long, mediaType: Int
    ) {
        this.id = _id
        this.title = title
        this.dateAdded = dateAdded
        this.dateModified = dateModified
        this.path = path
        this.width = width
        this.height = height
        this.uri = Uri.fromFile(File(path)).toString()
        this.size = size
        this.duration = duration
        this.dateTaken = dateTaken
        this.mediaType = mediaType
    }

    /**
     * The read order must match writeToParcel field for field; a missing string becomes "".
     */
    constructor(parcel: Parcel) {
        id = parcel.readLong()
        title = parcel.readString() ?: ""
        dateAdded = parcel.readLong()
        dateModified = parcel.readLong()
        path = parcel.readString() ?: ""
        width = parcel.readInt()
        height = parcel.readInt()
        uri = parcel.readString() ?: ""
        size = parcel.readLong()
        duration = parcel.readLong()
        dateTaken = parcel.readLong()
        mediaType = parcel.readInt()
    }

    /**
     * Compares only path, so two beans with different ids but the same path are equal, and all
     * beans with an empty path are equal to each other.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj !is MediaBean) {
            return false
        }
        return path == obj.path
    }

    override fun toString(): String {
        return "path: $path"
    }

    override fun hashCode(): Int {
        // Depends only on path, which keeps it consistent with equals.
        return path.hashCode() + 31
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeLong(dateAdded)
        dest.writeLong(dateModified)
        dest.writeString(path)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(uri)
        dest.writeLong(size)
        dest.writeLong(duration)
        dest.writeLong(dateTaken)
        dest.writeInt(mediaType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaBean?> = object : Parcelable.Creator<MediaBean?> {
            // Always returns a bean, even though the declared type allows null.
            override fun createFromParcel(parcel: Parcel): MediaBean? {
                return MediaBean(parcel)
            }

            override fun newArray(size: Int): Array<MediaBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
