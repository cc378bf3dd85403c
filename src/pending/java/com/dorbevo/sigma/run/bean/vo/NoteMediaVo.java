/*
 * Carries one picture attached to a note: a URI, an int media type, an optional remote key and a
 * timestamp set at creation. To MediaItem callers it is an image whose display URI is the picture
 * URI. Parcelling, equals and hashCode cover only the three final fields, so the timestamp is
 * never compared and is set afresh whenever a copy is read from a Parcel.
 */
package com.dorbevo.sigma.run.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.MediaItem;
import mediatype.MediaType;
import time.TimestampUtils;
import util.ObjectUtils;

public final class NoteMediaVo implements Parcelable, MediaItem {

    @Nullable
    public final String picUri;

    public final int mediaType;

    /** 线上key */
    @Nullable
    public final String remoteFileKey;

    public long timestamp;

    // 无参构造，全部使用默认值
    public NoteMediaVo() {
        // Mask 7 sets bits 0 and 1, giving picUri null and mediaType 1; remoteFileKey is null on
        // this path.
        this(null, 0, 7);
    }

    // 按位掩码选用默认值：bit0 -> picUri 为 null，bit1 -> mediaType 为 1
    public NoteMediaVo(@Nullable String picUri, int mediaType, int defaultsMask) {
        // Example: ("a", 5, 2) keeps "a" but replaces 5 with 1; a mask of 0 keeps both arguments.
        this((defaultsMask & 1) != 0 ? null : picUri, (defaultsMask & 2) != 0 ? 1 : mediaType, null);
    }

    // 带 remoteKey 全参构造
    public NoteMediaVo(@Nullable String picUri, int mediaType, @Nullable String remoteFileKey) {
        this.picUri = picUri;
        this.mediaType = mediaType;
        this.remoteFileKey = remoteFileKey;
        this.timestamp = TimestampUtils.currentTimestamp(null);
    }

    @NonNull
    @Override
    public MediaType getType() {
        // Always IMAGE, whatever the mediaType field holds.
        return MediaType.IMAGE;
    }

    @Nullable
    @Override
    public String getPicUri() {
        return picUri;
    }

    @Nullable
    @Override
    public String getDisplayUri() {
        return picUri;
    }

    @Nullable
    @Override
    public String getVideoUri() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Write order must match the reads in createFromParcel: string, int, string.
        dest.writeString(picUri);
        dest.writeInt(mediaType);
        dest.writeString(remoteFileKey);
    }

    public static final Creator<NoteMediaVo> CREATOR = new Creator<NoteMediaVo>() {
        @Override
        public NoteMediaVo createFromParcel(@NonNull Parcel in) {
            // Reads in write order; the constructor stamps a new timestamp, so the sender's value
            // is not restored.
            return new NoteMediaVo(in.readString(), in.readInt(), in.readString());
        }

        @NonNull
        @Override
        public NoteMediaVo[] newArray(int size) {
            return new NoteMediaVo[size];
        }
    };

    // ===== equals / hashCode / toString =====
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof NoteMediaVo)) return false;
        NoteMediaVo vo = (NoteMediaVo) o;
        // timestamp is left out, so two objects with equal fields made at different times are
        // equal, consistent with hashCode.
        boolean r1 = ObjectUtils.areEqual(picUri, vo.picUri);
        if (!r1) return false;
        boolean r2 = mediaType == vo.mediaType;
        if (!r2) return false;
        boolean r3 = ObjectUtils.areEqual(remoteFileKey, vo.remoteFileKey);
        if (!r3) return false;
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "NoteMediaVo(picUri=" + picUri
                + ", mediaType=" + mediaType
                + ", remoteFileKey=" + remoteFileKey + ")";
    }

    @Override
    public int hashCode() {
        int result = picUri != null ? picUri.hashCode() : 0;
        // Example: picUri null, mediaType 1, key null gives 0, then 31*0+1 = 1, then 31*1+0 = 31.
        result = 31 * result + mediaType;
        result = 31 * result + (remoteFileKey != null ? remoteFileKey.hashCode() : 0);
        return result;
    }
}
