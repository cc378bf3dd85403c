/*
 * Bundles an optional list of Item values with two strings, a reason and a click toast, and moves
 * them across a Parcel through the nested creator. The parcel holds a presence flag, a count, each
 * Item written with writeParcelable, then the reason and then the toast. The creator reads them
 * back in that same order. Equality compares all three fields null-safely.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import hash.HashCombiner;

public final class DisableItemListConfig implements Parcelable {
    public static final Parcelable.Creator<DisableItemListConfig> CREATOR = new DisableItemListConfigCreator();
    public final String disableClickToast;
    public final String disableReason;
    public final ArrayList<Item> disableItemList;

    /**
     * The no-arg form leaves the list null and both strings empty, so hashCode works on it without
     * hitting a null string.
     */
    public DisableItemListConfig() {
        this.disableItemList = null;
        this.disableReason = "";
        this.disableClickToast = "";
    }

    @Override
    public final int hashCode() {
        ArrayList<Item> arrayList = this.disableItemList;
        // hashCode is called directly on both strings, so a null reason or toast throws
        // NullPointerException, while a null list counts as 0. The list hash is multiplied by 31
        // and combined with the reason hash through HashCombiner, and the toast hash is added
        // last.
        return this.disableClickToast.hashCode() + HashCombiner.combineHash(this.disableReason.hashCode(), (arrayList == null ? 0 : arrayList.hashCode()) * 31, 31);
    }

    @Override
    public final String toString() {
        ArrayList<Item> arrayList = this.disableItemList;
        String str = this.disableReason;
        return new StringBuilder("DisableItemListConfig(disableItemList=").append(arrayList).append(", disableReason=").append(str).append(", disableClickToast=").append(this.disableClickToast).append(")").toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public DisableItemListConfig(ArrayList<Item> arrayList, String str, String str2) {
        this.disableItemList = arrayList;
        this.disableReason = str;
        this.disableClickToast = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisableItemListConfig)) {
            return false;
        }
        DisableItemListConfig disableItemListConfig = (DisableItemListConfig) obj;
        if (!Intrinsics.areEqual(this.disableItemList, disableItemListConfig.disableItemList)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.disableReason, disableItemListConfig.disableReason)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.disableClickToast, disableItemListConfig.disableClickToast)) {
            return false;
        }
        return true;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        ArrayList<Item> arrayList = this.disableItemList;
        if (arrayList == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(arrayList.size());
            Iterator<Item> it = arrayList.iterator();
            while (it.hasNext()) {
                // writeParcelable stores each element's class name with its data, which lets the
                // creator rebuild entries with readParcelable.
                parcel.writeParcelable(it.next(), i);
            }
        }
        parcel.writeString(this.disableReason);
        parcel.writeString(this.disableClickToast);
    }

    public static final class DisableItemListConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            ArrayList arrayList;
            if (parcel.readInt() == 0) {
                arrayList = null;
            } else {
                int readInt = parcel.readInt();
                arrayList = new ArrayList(readInt);
                for (int i = 0; i != readInt; i++) {
                    // The class loader of this class resolves the Item class named in the parcel.
                    arrayList.add(parcel.readParcelable(DisableItemListConfig.class.getClassLoader()));
                }
            }
            // Java evaluates arguments left to right, so the first readString yields the reason
            // and the second yields the toast, which matches the write order.
            return new DisableItemListConfig(arrayList, parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new DisableItemListConfig[i];
        }
    }
}
