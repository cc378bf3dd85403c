/*
 * Holds three optional strings, an id, an image link and a name, mapped by Gson and nested inside
 * GetShoesResponse. writeToParcel writes the strings in field order and LastShoesInfoCreator reads
 * them back in that same order, with no presence flags because the Parcel string calls carry null
 * themselves. equals and hashCode cover all three fields, so instances with equal text are
 * interchangeable as map keys.
 */
package com.dorbevo.sigma.trail.bean.response;

import android.os.Parcel;
import android.os.Parcelable;


import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LastShoesInfo implements Parcelable {
    public static final Parcelable.Creator<LastShoesInfo> CREATOR = new LastShoesInfoCreator();
    @SerializedName("shoesId")
    private final String shoesId;
    @SerializedName("imgUrl")
    private final String imgUrl;
    @SerializedName("name")
    private final String name;

    public static final class LastShoesInfoCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, so the reads land in shoesId, imgUrl and name
            // in the order writeToParcel wrote them; reordering either side swaps fields without
            // any error.
            return new LastShoesInfo(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new LastShoesInfo[size];
        }
    }

    public LastShoesInfo() {
        // Every field may be null, and equals, hashCode and toString all accept that.
        this(null, null, null);
    }

    public LastShoesInfo(String shoesId, String imgUrl, String name) {
        this.shoesId = shoesId;
        this.imgUrl = imgUrl;
        this.name = name;
    }

    public final String getShoesId() {
        return this.shoesId;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LastShoesInfo)) {
            return false;
        }
        LastShoesInfo lastShoesInfo = (LastShoesInfo) other;
        if (!Intrinsics.areEqual(this.shoesId, lastShoesInfo.shoesId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imgUrl, lastShoesInfo.imgUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.name, lastShoesInfo.name);
    }

    @Override
    public final int hashCode() {
        String str = this.shoesId;
        // Each null string contributes 0, so an instance made by the no-argument constructor
        // hashes to 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.imgUrl;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.name;
        return hashCode2 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String str = this.shoesId;
        String str2 = this.imgUrl;
        String str3 = this.name;
        StringBuilder sb = new StringBuilder("LastShoesInfo(shoesId=").append(str).append(", imgUrl=").append(str2).append(", name=");
        return sb.append(str3).append(")").toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(this.shoesId);
        out.writeString(this.imgUrl);
        out.writeString(this.name);
    }
}
