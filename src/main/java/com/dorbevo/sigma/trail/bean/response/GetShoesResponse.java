/*
 * Carries a nullable LastShoesInfo and a nullable Boolean, filled by Gson through the serialized
 * names and returned by TrailApi.getShoes. It can be passed through an Android Parcel:
 * writeToParcel writes a presence flag before each field, and GetShoesResponseCreator reads the
 * same sequence back, so the two must change together. equals, hashCode and toString treat both
 * fields as values, null included.
 */
package com.dorbevo.sigma.trail.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GetShoesResponse implements Parcelable {
    public static final Parcelable.Creator<GetShoesResponse> CREATOR = new GetShoesResponseCreator();
    @SerializedName("lastShoesInfo")
    private final LastShoesInfo lastShoesInfo;
    @SerializedName("hasShoes")
    private final Boolean hasShoes;

    public static final class GetShoesResponseCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // A flag of 0 means the writer had no LastShoesInfo; any other flag means its three
            // strings follow and are read by LastShoesInfo's creator.
            LastShoesInfo createFromParcel = parcel.readInt() == 0 ? null : LastShoesInfo.CREATOR.createFromParcel(parcel);
            // The condition's readInt runs before the inner one, so the flag is read before the
            // value; a parcel holding 0, 1, 1 yields no shoe info and hasShoes true.
            return new GetShoesResponse(createFromParcel, parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new GetShoesResponse[size];
        }
    }

    /**
     * Leaves both fields null, so callers of the getters must handle null for each.
     */
    public GetShoesResponse() {
        this(null, null);
    }

    public GetShoesResponse(LastShoesInfo lastShoesInfo, Boolean hasShoes) {
        this.lastShoesInfo = lastShoesInfo;
        this.hasShoes = hasShoes;
    }

    public final Boolean getHasShoes() {
        return this.hasShoes;
    }

    public final LastShoesInfo getLastShoesInfo() {
        return this.lastShoesInfo;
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
        if (!(other instanceof GetShoesResponse)) {
            return false;
        }
        GetShoesResponse getShoesResponse = (GetShoesResponse) other;
        if (!Intrinsics.areEqual(this.lastShoesInfo, getShoesResponse.lastShoesInfo)) {
            return false;
        }
        return Intrinsics.areEqual(this.hasShoes, getShoesResponse.hasShoes);
    }

    @Override
    public final int hashCode() {
        LastShoesInfo lastShoesInfo = this.lastShoesInfo;
        // Null fields count as 0; with no info and hasShoes true the result is 0 * 31 + 1231 =
        // 1231.
        int hashCode = (lastShoesInfo == null ? 0 : lastShoesInfo.hashCode()) * 31;
        Boolean bool = this.hasShoes;
        return hashCode + (bool != null ? bool.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "GetShoesResponse(lastShoesInfo=" + this.lastShoesInfo + ", hasShoes=" + this.hasShoes + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        LastShoesInfo lastShoesInfo = this.lastShoesInfo;
        if (lastShoesInfo == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            lastShoesInfo.writeToParcel(out, flags);
        }
        Boolean bool = this.hasShoes;
        if (bool == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        // The value follows its presence flag as 1 or 0, so false writes 1, 0 and null writes a
        // single 0.
        out.writeInt(bool.booleanValue() ? 1 : 0);
    }
}
