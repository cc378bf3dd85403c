/*
 * Holds one album's identity and display data and passes it between Android components as a
 * Parcelable. Only id, name, source, createTime and isPrivate cross the parcel, in one fixed order
 * that createFromParcel reads back. coverPath, count, isDefault and isHidden arrive at their field
 * defaults on the other side.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public class Album implements Parcelable {
    public String id = "";

    public String name = "";

    public String source = "";

    public long createTime;
    public boolean isPrivate;

    public String coverPath = "";

    /** How many media the album holds, as its query counted them. */
    public long count;

    public boolean isDefault;
    public boolean isHidden;

    /**
     * Maps the source value "XHS" to a fixed localized label and returns any other source
     * unchanged. The comparison also tolerates a null source.
     */
    public final String getDisplayName() {
        return Intrinsics.areEqual(source, "XHS") ? "小红书" : source;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(source);
        parcel.writeLong(createTime);
        // The boolean travels as a single byte, 1 or 0, which the readByte() == 1 check in
        // createFromParcel turns back into true or false.
        parcel.writeByte((byte) (isPrivate ? 1 : 0));
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel parcel) {
            Album album = new Album();
            // A null string in the parcel becomes "", so id, name and source are never null after
            // unparceling.
            String readString0 = parcel.readString();
            if (readString0 == null) {
                readString0 = "";
            }
            album.id = readString0;
            String readString = parcel.readString();
            if (readString == null) {
                readString = "";
            }
            album.name = readString;
            String readString2 = parcel.readString();
            if (readString2 == null) {
                readString2 = "";
            }
            album.source = readString2;
            album.createTime = parcel.readLong();
            album.isPrivate = parcel.readByte() == 1;
            return album;
        }

        @Override
        public Album[] newArray(int i) {
            return new Album[i];
        }
    };
}
