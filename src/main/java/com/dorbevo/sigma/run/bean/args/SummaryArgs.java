/*
 * Bundles a note id, a source label, a picture URL and a dialog flag into a Parcelable argument
 * object with value equality, hashing and a string form. The picture URL is private and carries
 * the Gson name pic_url, so JSON handled by Gson uses that key while the other fields keep their
 * Java names. writeToParcel writes the three strings and then the flag as an int, and the creator
 * reads them back in that same order into the four-argument constructor. Reordering either side
 * would shift values into the wrong fields.
 */
package com.dorbevo.sigma.run.bean.args;

import android.os.Parcel;
import android.os.Parcelable;


import com.google.gson.annotations.SerializedName;

import app.util3.ObjectUtils;

public final class SummaryArgs implements Parcelable {
    public static final Parcelable.Creator<SummaryArgs> CREATOR = new SummaryArgsCreator();
    public final String noteId;
    public final String source;
    @SerializedName("pic_url")
    private final String picUrl;
    public final boolean isDialog;

    public static final class SummaryArgsCreator implements Parcelable.Creator<SummaryArgs> {
        @Override
        public final SummaryArgs createFromParcel(Parcel parcel) {
            // The three strings are read in the order noteId, source, picUrl. The flag comes back
            // true for any non-zero int, which covers the 1 or 0 that writeToParcel writes.
            return new SummaryArgs(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public final SummaryArgs[] newArray(int size) {
            return new SummaryArgs[size];
        }
    }

    /**
     * With no arguments every string stays null and the flag is false.
     */
    public SummaryArgs() {
        this.noteId = null;
        this.source = null;
        this.picUrl = null;
        this.isDialog = false;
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
        if (!(obj instanceof SummaryArgs)) {
            return false;
        }
        SummaryArgs summaryArgs = (SummaryArgs) obj;
        if (!ObjectUtils.equal(this.noteId, summaryArgs.noteId)) {
            return false;
        }
        if (!ObjectUtils.equal(this.source, summaryArgs.source)) {
            return false;
        }
        if (!ObjectUtils.equal(this.picUrl, summaryArgs.picUrl)) {
            return false;
        }
        if (this.isDialog != summaryArgs.isDialog) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String noteId = this.noteId;
        int picUrlHash = 0;
        // The hash is ((noteId*31 + source)*31 + picUrl)*31 + Boolean.hashCode(isDialog), with
        // each null string counting as 0. For example, all nulls with false give 0 + 0 + 1237 =
        // 1237, the value of Boolean.hashCode(false).
        int result = (noteId == null ? 0 : noteId.hashCode()) * 31;
        String source = this.source;
        int result2 = (result + (source == null ? 0 : source.hashCode())) * 31;
        String picUrl = this.picUrl;
        if (picUrl != null) {
            picUrlHash = picUrl.hashCode();
        }
        return Boolean.hashCode(this.isDialog) + ((result2 + picUrlHash) * 31);
    }

    @Override
    public final String toString() {
        String noteId = this.noteId;
        String source = this.source;
        String picUrl = this.picUrl;
        boolean isDialog = this.isDialog;
        StringBuilder builder = new StringBuilder("SummaryArgs(noteId=").append(noteId).append(", source=").append(source).append(", picUrl=");
        builder.append(picUrl);
        builder.append(", isDialog=");
        builder.append(isDialog);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.noteId);
        parcel.writeString(this.source);
        parcel.writeString(this.picUrl);
        // The boolean is stored as an int, 1 for true and 0 for false, which is the form the
        // creator reads back.
        parcel.writeInt(this.isDialog ? 1 : 0);
    }

    public SummaryArgs(String noteId, String source, String picUrl, boolean isDialog) {
        this.noteId = noteId;
        this.source = source;
        this.picUrl = picUrl;
        this.isDialog = isDialog;
    }
}
