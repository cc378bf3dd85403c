/*
 * Carries one media item's metadata (id, title, dates, path, size, dimensions, MIME type, duration
 * and media type) as a Parcelable. Identity rests on path alone: equals compares paths and
 * hashCode is derived from path. Two beans with the same path but different ids therefore count as
 * one item in sets and maps.
 */
package com.dorbevo.sigma.album.dataloader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import objects.ObjectUtils;

public final class MediaBean implements Parcelable {
    /**
     * Mirrors writeToParcel field by field: a long, a string, two longs, a string, two ints, a
     * string, three longs, then an int. A null title, path or MIME type becomes an empty string.
     */
    public static final Parcelable.Creator<MediaBean> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.id = parcel.readLong();
            String title = parcel.readString();
            mediaBean.title = title == null ? "" : title;
            mediaBean.dateAdded = parcel.readLong();
            mediaBean.dateModified = parcel.readLong();
            String path = parcel.readString();
            mediaBean.path = path == null ? "" : path;
            mediaBean.width = parcel.readInt();
            mediaBean.height = parcel.readInt();
            String readString = parcel.readString();
            mediaBean.mimeType = readString != null ? readString : "";
            mediaBean.size = parcel.readLong();
            mediaBean.duration = parcel.readLong();
            mediaBean.dateTaken = parcel.readLong();
            mediaBean.mediaType = parcel.readInt();
            return mediaBean;
        }

        @Override
        public final Object[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    public int width;

    public int height;

    public int mediaType;

    public long dateModified;

    public long dateAdded;

    public long dateTaken;

    public long duration;

    public String mimeType = "";
    public long id;

    public String path = "";
    public long size;

    public String title = "";

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MediaBean)) {
            return false;
        }
        // Only the path is compared; every other field, id included, is ignored.
        return ObjectUtils.isEqual(this.path, ((MediaBean) obj).path);
    }

    @Override
    public final String toString() {
        return androidx.appcompat.widget.a_2.c("path: ", this.path);
    }

    /**
     * Any field added here must be read back at the same position in CREATOR, or every later field
     * decodes from the wrong bytes.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeLong(this.dateAdded);
        parcel.writeLong(this.dateModified);
        parcel.writeString(this.path);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeString(this.mimeType);
        parcel.writeLong(this.size);
        parcel.writeLong(this.duration);
        parcel.writeLong(this.dateTaken);
        parcel.writeInt(this.mediaType);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int hashCode() {
        // Uses only path, so it stays consistent with equals; the +31 offset changes no equality
        // result. A null path would throw here, but the field default and CREATOR both supply
        // empty strings.
        return this.path.hashCode() + 31;
    }
}
