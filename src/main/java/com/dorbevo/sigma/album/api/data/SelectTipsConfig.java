/*
 * Holds a tip text and a flag for whether it dismisses on its own. The fields are filled from JSON
 * through Gson key names and passed between components as a Parcel. The parcel carries the content
 * string first and then the flag as an int, and the creator reads them back in that order.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class SelectTipsConfig implements Parcelable {
    public static final Parcelable.Creator<SelectTipsConfig> CREATOR = new SelectTipsConfigCreator();
    /**
     * Gson maps the JSON keys auto_dismiss and content onto these fields, so renaming the Java
     * fields does not change the JSON that is expected.
     */
    @SerializedName("auto_dismiss")
    private final boolean autoDismiss;
    @SerializedName("content")
    private final String content;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectTipsConfig)) {
            return false;
        }
        SelectTipsConfig selectTipsConfig = (SelectTipsConfig) obj;
        if (!Intrinsics.areEqual(this.content, selectTipsConfig.content)) {
            return false;
        }
        return this.autoDismiss == selectTipsConfig.autoDismiss;
    }

    public final boolean getAutoDismiss() {
        return this.autoDismiss;
    }

    public final String getContent() {
        return this.content;
    }

    @Override
    public final int hashCode() {
        // content is dereferenced here, so hashing requires it to be non-null. With content "" and
        // autoDismiss true, the result is 0 * 31 + 1231 = 1231.
        int hashCode = this.content.hashCode();
        return (this.autoDismiss ? 1231 : 1237) + (hashCode * 31);
    }

    @Override
    public final String toString() {
        return "SelectTipsConfig(content=" + this.content + ", autoDismiss=" + this.autoDismiss + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.content);
        parcel.writeInt(this.autoDismiss ? 1 : 0);
    }

    public SelectTipsConfig(String str, boolean z) {
        this.content = str;
        this.autoDismiss = z;
    }

    public static final class SelectTipsConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // The string is read before the int, which mirrors writeToParcel.
            return new SelectTipsConfig(parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public final Object[] newArray(int i) {
            return new SelectTipsConfig[i];
        }
    }
}
