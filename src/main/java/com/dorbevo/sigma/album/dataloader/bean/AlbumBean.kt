/*
 * Holds one album row (id, cover path, display name, item count, flags and extra text), filled
 * either from a cursor row by CursorParser.fromCursor or from a Parcel. writeToParcel writes six
 * values in exactly the order createFromParcel reads them back. isVideoAlbum and isFavoriteAlbum
 * are never parcelled, so they always come back false. Because writeToParcel writes
 * actualDisplayName, a bean whose displayName is "XHS" arrives on the other side holding the
 * localized text instead.
 */
package com.dorbevo.sigma.album.dataloader.bean

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import app.resources.LanguageManager
import com.dorbevo.sigma.camvault.R

class AlbumBean : Parcelable {

    @JvmField var albumId: String = ""
    @JvmField var coverPath: String = ""

    @JvmField var displayName: String = ""
    /**
     * Swaps in the localized share_xiaohongshu string only when displayName equals "XHS" exactly;
     * any other name, including "", passes through unchanged.
     */
    val actualDisplayName: String get() = if (displayName == "XHS") {
        LanguageManager.getLocalizedString(R.string.share_xiaohongshu)
    } else {
        displayName
    }

    @JvmField var count: Long = 0
    /**
     * Parcelled as a single byte, but fromCursor never sets it, so beans built from a cursor keep
     * false.
     */
    @JvmField var onlyShowImg: Boolean = false
    /**
     * Like isFavoriteAlbum, this is neither parcelled nor set by fromCursor, so callers must set
     * it after building the bean.
     */
    @JvmField var isVideoAlbum: Boolean = false
    @JvmField var isFavoriteAlbum: Boolean = false
    @JvmField var extraInfo: String = ""

    override fun toString(): String {
        // Prints the localized name rather than the raw displayName.
        return "AlbumBean(mId='$albumId', coverPath='$coverPath', displayName='$actualDisplayName', count=$count, onlyShowImg=$onlyShowImg, isVideoAlbum=$isVideoAlbum, isFavoriteAlbum=$isFavoriteAlbum), extraInfo=$extraInfo"
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AlbumBean> = object : Parcelable.Creator<AlbumBean> {
            override fun createFromParcel(parcel: Parcel): AlbumBean {
                // Each read must match the position of its write in writeToParcel; adding or
                // reordering a field on one side only shifts every later value.
                return AlbumBean().apply {
                    albumId = parcel.readString() ?: ""
                    coverPath = parcel.readString() ?: ""
                    displayName = parcel.readString() ?: ""
                    count = parcel.readLong()
                    // Only a byte of 1 gives true; any other byte gives false.
                    onlyShowImg = parcel.readByte().toInt() == 1
                    extraInfo = parcel.readString() ?: ""
                }
            }

            override fun newArray(size: Int): Array<AlbumBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(albumId)
        dest.writeString(coverPath)
        // After a round trip, displayName holds the already localized text, so the "XHS" check no
        // longer matches on the receiving side.
        dest.writeString(actualDisplayName)
        dest.writeLong(count)
        dest.writeByte(if (onlyShowImg) 1.toByte() else 0.toByte())
        dest.writeString(extraInfo)
    }

    object CursorParser {
        @JvmStatic
        fun fromCursor(cursor: Cursor): AlbumBean {
            val columnAlbumId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)
            val albumId = if (columnAlbumId >= 0 && Cursor.FIELD_TYPE_STRING == cursor.getType(columnAlbumId)) {
                cursor.getString(columnAlbumId) ?: ""
            } else {
                ""
            }
            val columnCoverPath = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val coverPath = if (columnCoverPath >= 0 && Cursor.FIELD_TYPE_STRING == cursor.getType(columnCoverPath)) {
                cursor.getString(columnCoverPath) ?: ""
            } else {
                ""
            }
            val columnDisplayName =
                cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
            val displayName =
                if (columnDisplayName >= 0 && Cursor.FIELD_TYPE_STRING == cursor.getType(
                        columnDisplayName
                    )
                ) {
                    cursor.getString(columnDisplayName) ?: ""
                } else {
                    ""
                }
            // "count" and "extra_info" are the extra columns the loaders put in their
            // MatrixCursor. count has no type check, so a string value such as "5" is left to the
            // cursor's getLong to convert.
            val columnCount = cursor.getColumnIndex("count")
            val count = if (columnCount >= 0) {
                cursor.getLong(columnCount)
            } else {
                0L
            }

            val columnExtraInfo = cursor.getColumnIndex("extra_info")
            val extraInfo = if (columnExtraInfo >= 0 && Cursor.FIELD_TYPE_STRING == cursor.getType(columnExtraInfo)) {
                cursor.getString(columnExtraInfo) ?: ""
            } else {
                ""
            }

            val albumBean = AlbumBean()
            albumBean.albumId = albumId
            albumBean.coverPath = coverPath
            albumBean.displayName = displayName
            albumBean.count = count
            albumBean.extraInfo = extraInfo
            return albumBean
        }
    }
}
