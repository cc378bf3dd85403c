/*
 * Carries the settings of an album material selection page through an Android Parcel.
 * writeToParcel writes all 22 properties in constructor order, and PageCfgCreator reads them back
 * in exactly that sequence. Any added, removed or reordered property must change both sides
 * together, or every later read shifts onto the wrong value. The nullable list and captureConfig
 * are each preceded by an int flag, where 0 means null and 1 means a value follows.
 */
package com.dorbevo.sigma.album.api.data

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class MaterialSelectPageCfg(
    val businessScene: String,
    val selectedItemList: ArrayList<Item>?,
    val maxSelectCount: Int,
    val isCrop: Boolean,
    val cropShapeType: Int,
    val cropWidth: Float,
    val cropHeight: Float,
    val enablePhotoFilter: Boolean,
    val watermarkUri: String?,
    val watermarkOpacity: Float,
    val minSelectCount: Int,
    val placeholderNum: Int,
    val materialType: String,
    val selectedStartIndex: Int,
    val albumSource: String,
    val capaAlbumSource: String,
    val channelTabId: String,
    val customBundle: Bundle,
    val captureConfig: CaptureConfig?,
    val defaultTab: String,
    val extra: Parcelable?,
    val needSdkTracker: Boolean
) : Parcelable {


    /**
     * Defaults give single selection (min and max 1), crop off with a 100 by 100 size, full
     * opacity, "all" as the material type and default tab, an empty Bundle, and tracking on.
     */
    constructor() : this(
        "default",
        null,
        1,
        false,
        0,
        100f,
        100f,
        false,
        null,
        1f,
        1,
        0,
        "all",
        0,
        "",
        "",
        "",
        Bundle(),
        null,
        "all",
        null,
        true
    )

    class PageCfgCreator : Parcelable.Creator<MaterialSelectPageCfg> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MaterialSelectPageCfg {
            // The !! reads hold because the writer always writes these non-null properties; a
            // parcel from any other source with a null there throws NullPointerException.
            return MaterialSelectPageCfg(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null
                else {
                    // After a flag of 1, the next int is the element count. For example, flag 1
                    // and size 3 are followed by three parcelables.
                    val size = parcel.readInt()
                    val list = ArrayList<Item?>(size)
                    for (i in 0 until size) {
                        list.add(parcel.readParcelable(MaterialSelectPageCfg::class.java.classLoader))
                    }
                    // The cast is unchecked at runtime, so the list is not scanned for null
                    // elements.
                    list as ArrayList<Item>
                },
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readBundle(MaterialSelectPageCfg::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null
                else CaptureConfig.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readParcelable(MaterialSelectPageCfg::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MaterialSelectPageCfg?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialSelectPageCfg> = PageCfgCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(businessScene)
            // Each item goes through writeParcelable, which also records the item's class name so
            // that readParcelable can rebuild it.
            if (selectedItemList == null)
                writeInt(0)
            else{
                writeInt(1)
                writeInt(selectedItemList.size)
                for (item in selectedItemList) {
                    writeParcelable(item, flags)
                }
            }
            writeInt(maxSelectCount)
            // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if(isCrop) 1 else 0)
            writeInt(cropShapeType)
            writeFloat(cropWidth)
            writeFloat(cropHeight)
            writeInt(if(enablePhotoFilter) 1 else 0)
            writeString(watermarkUri)
            writeFloat(watermarkOpacity)
            writeInt(minSelectCount)
            writeInt(placeholderNum)
            writeString(materialType)
            writeInt(selectedStartIndex)
            writeString(albumSource)
            writeString(capaAlbumSource)
            writeString(channelTabId)
            // writeBundle is paired with readBundle, so customBundle arrives non-null for the !!
            // on the reading side.
            writeBundle(customBundle)
            if (captureConfig == null)
                writeInt(0)
            else{
                writeInt(1)
                // The config is written inline without a class name, so the reader must use
                // CaptureConfig.CREATOR directly rather than readParcelable.
                captureConfig.writeToParcel(dest, flags)
            }
            writeString(defaultTab)
            // writeParcelable accepts null, and the reader's readParcelable then returns null, so
            // extra needs no presence flag.
            writeParcelable(extra, flags)
            writeInt(if(needSdkTracker) 1 else 0)
        }
    }
}
