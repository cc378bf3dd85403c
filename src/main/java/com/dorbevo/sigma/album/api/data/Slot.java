/*
 * Describes one slot by a unique id, an optional tip and an integer duration. The fields can be
 * read from JSON through Gson key names and passed through a Parcel. The parcel holds uniqueId,
 * tip and duration in that order, and the creator reads them back in the same order.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;


public final class Slot implements Parcelable {
    public static final Parcelable.Creator<Slot> CREATOR = new SlotCreator();
    /**
     * The JSON keys duration, tip and unique_id map onto these fields whatever the Java names are.
     */
    @SerializedName("duration")
    private final int duration;
    @SerializedName("tip")
    private final String tip;
    @SerializedName("unique_id")
    private final String uniqueId;

    @Override
    public final String toString() {
        String str = this.uniqueId;
        String str2 = this.tip;
        int i = this.duration;
        return "Slot(uniqueId=" + str + ", tip=" + str2 + ", duration=" + i + ")";
    }

    public final String getTip() {
        return this.tip;
    }

    public final String getUniqueId() {
        return this.uniqueId;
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
        if (!(obj instanceof Slot)) {
            return false;
        }
        Slot slot = (Slot) obj;
        if (!Intrinsics.areEqual(this.uniqueId, slot.uniqueId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tip, slot.tip)) {
            return false;
        }
        return this.duration == slot.duration;
    }

    @Override
    public final int hashCode() {
        // uniqueId is dereferenced and must be non-null, while a null tip counts as 0. For
        // uniqueId "a" (hash 97), tip null and duration 5, the result is (97 * 31 + 0) * 31 + 5 =
        // 93222.
        int hashCode = this.uniqueId.hashCode() * 31;
        String str = this.tip;
        return ((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.duration;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.uniqueId);
        parcel.writeString(this.tip);
        parcel.writeInt(this.duration);
    }

    public Slot(String str, String str2, int i) {
        this.uniqueId = str;
        this.tip = str2;
        this.duration = i;
    }

    public static final class SlotCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // The two readString calls run left to right, so the first fills uniqueId and the
            // second fills tip.
            return new Slot(parcel.readString(), parcel.readString(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(int i) {
            return new Slot[i];
        }
    }
}
