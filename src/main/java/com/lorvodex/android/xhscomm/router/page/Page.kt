/*
 * A Parcelable routing page with a minimum app version, a chosen target id, a list of Targets, the
 * raw URI and an extras Bundle. getTarget returns the first target when no id is set and otherwise
 * the matching one. It returns null when the list is empty or nothing matches. writeToParcel and
 * Creator must keep one field order: version, target id, target count, each target, raw URI,
 * bundle. @Transient marks the backing fields transient, which does not affect parceling.
 */
package com.lorvodex.android.xhscomm.router.page

import android.os.Parcel
import android.os.Parcelable

open class Page
constructor(
        @Transient open var minAppVersion: kotlin.String? = "",
        @Transient open var targetId: kotlin.String? = "",
        @Transient open var targets: kotlin.collections.ArrayList<com.lorvodex.android.xhscomm.router.page.Target> = kotlin.collections.ArrayList(),
        @Transient open var rawUri: kotlin.String? = "",
        @Transient open var extra: android.os.Bundle? = android.os.Bundle()) : android.os.Parcelable {
    open fun getTarget(): com.lorvodex.android.xhscomm.router.page.Target? {
        if (targets.isEmpty()) {
            return null
        }
        // TextUtils.isEmpty treats null and "" alike, so the default "" selects targets[0].
        if (android.text.TextUtils.isEmpty(targetId)) {
            return targets[0]
        }
        for (target in targets) {
            // When ids repeat, the first match wins.
            if (targetId == target.id) {
                return target
            }
        }
        return null
    }

    override fun describeContents(): kotlin.Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: kotlin.Int) {
        dest.writeString(minAppVersion)
        dest.writeString(targetId)
        dest.writeInt(targets.size)
        for (target in targets) {
            // Each target writes itself inline after the count, and createFromParcel reads back
            // exactly that many through Target.CREATOR.
            target.writeToParcel(dest, 0)
        }
        dest.writeString(rawUri)
        dest.writeBundle(extra)
    }

    companion object {
        const val PAGE_OBJ_KEY: kotlin.String = "k_com.lorvodex.xhs.xydeeplink.Page_obj"

        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<Page> = Creator()
    }

    class Creator : Parcelable.Creator<Page> {
        override fun createFromParcel(source: Parcel): Page {
            val minAppVersion = source.readString()
            val targetId = source.readString()
            var count: kotlin.Int = source.readInt()
            val targets = ArrayList<com.lorvodex.android.xhscomm.router.page.Target>(count)
            while (count != 0) {
                targets.add(com.lorvodex.android.xhscomm.router.page.Target.CREATOR.createFromParcel(source))
                count = count - 1
            }
            // The raw URI and the bundle are read as constructor arguments, in the same order they
            // were written.
            return Page(minAppVersion, targetId, targets, source.readString(), source.readBundle())
        }

        override fun newArray(size: kotlin.Int): Array<Page?> = arrayOfNulls(size)
    }
}
