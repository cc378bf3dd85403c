/*
 * Pairs an int type with an optional description string, mapped by Gson. writeToParcel writes the
 * int and then the string, and WarningInfoCreator reads them back in that order to rebuild it;
 * equals and hashCode compare both fields, with a null description allowed.
 */
package com.dorbevo.sigma.trail.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class WarningInfo implements Parcelable {
    public static final Parcelable.Creator<WarningInfo> CREATOR = new WarningInfoCreator();
    @SerializedName("type")
    private final int type;
    @SerializedName("warnDesc")
    private final String warnDesc;

    public static final class WarningInfoCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // The int is read before the string, matching the write order.
            return new WarningInfo(parcel.readInt(), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new WarningInfo[size];
        }
    }

    public WarningInfo(int type, String warnDesc) {
        this.type = type;
        this.warnDesc = warnDesc;
    }

    public final int getType() {
        return this.type;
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
        if (!(other instanceof WarningInfo)) {
            return false;
        }
        WarningInfo warningInfo = (WarningInfo) other;
        if (this.type != warningInfo.type) {
            return false;
        }
        return Intrinsics.areEqual(this.warnDesc, warningInfo.warnDesc);
    }

    @Override
    public final int hashCode() {
        // Type 2 with a null description hashes to 0 + 2 * 31 = 62.
        return (this.warnDesc == null ? 0 : this.warnDesc.hashCode()) + (Integer.hashCode(this.type) * 31);
    }

    @Override
    public final String toString() {
        return "WarningInfo(type=" + this.type + ", warnDesc=" + this.warnDesc + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.type);
        out.writeString(this.warnDesc);
    }
}
