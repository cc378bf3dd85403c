/*
 * Carries an optional list of integer type values between Android components by flattening it into
 * a Parcel and rebuilding it through the nested creator. writeToParcel and createFromParcel must
 * stay in step: a presence int, then a count, then one int per element. Equality and hashing go
 * only by the list contents, and null counts as its own value.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class CustomTabConfig implements Parcelable {
    public static final Parcelable.Creator<CustomTabConfig> CREATOR = new CustomTabConfigCreator();
    /**
     * May be null, and the parcel format keeps null apart from an empty list: null writes just 0,
     * while an empty list writes 1 then 0 and reads back as an empty list.
     */
    public final ArrayList<Integer> typeList;

    public CustomTabConfig() {
        this.typeList = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomTabConfig)) {
            return false;
        }
        CustomTabConfig customTabConfig = (CustomTabConfig) obj;
        if (!Intrinsics.areEqual(this.typeList, customTabConfig.typeList)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ArrayList<Integer> arrayList = this.typeList;
        return arrayList == null ? 0 : arrayList.hashCode();
    }

    @Override
    public final String toString() {
        return "CustomTabConfig(typeList=" + this.typeList + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        ArrayList<Integer> arrayList = this.typeList;
        if (arrayList == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcel.writeInt(arrayList.size());
        Iterator<Integer> it = arrayList.iterator();
        while (it.hasNext()) {
            // Each element is unboxed, so every element must be non-null; a null entry throws
            // NullPointerException here.
            parcel.writeInt(((Number) it.next()).intValue());
        }
    }

    public CustomTabConfig(ArrayList<Integer> arrayList) {
        this.typeList = arrayList;
    }

    public static final class CustomTabConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            ArrayList arrayList;
            if (parcel.readInt() == 0) {
                arrayList = null;
            } else {
                int readInt = parcel.readInt();
                arrayList = new ArrayList(readInt);
                // Reads exactly as many ints as the count that was written. For example, the list
                // [3, 5] is written as 1, 2, 3, 5 and rebuilds as [3, 5].
                for (int i = 0; i != readInt; i++) {
                    arrayList.add(Integer.valueOf(parcel.readInt()));
                }
            }
            return new CustomTabConfig(arrayList);
        }

        @Override
        public final Object[] newArray(int i) {
            return new CustomTabConfig[i];
        }
    }
}
