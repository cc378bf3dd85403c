package com.lorvodex.longlink;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes an optional Parcelable the way AIDL does: a 0 for null, else 1 and its fields. */
public final class LongLinkParcels {
    private LongLinkParcels() {
    }

    public static void writeParcelable(Parcel data, Parcelable value) {
        if (value != null) {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    public static <T> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() != 0 ? creator.createFromParcel(data) : null;
    }
}
