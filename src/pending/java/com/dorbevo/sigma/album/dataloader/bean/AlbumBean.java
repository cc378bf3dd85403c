/*
 * Holds one album row (bucket id, cover path, display name, item count, extra info and three
 * flags), built either from a query Cursor by CursorMapper or from a Parcel by CREATOR. Both paths
 * turn a missing or null string into an empty string, so the string fields are non-null
 * afterwards. writeToParcel and createFromParcel must keep the same field order. The name is
 * written through getDisplayName, so the "XHS" substitution is carried into any parceled copy.
 */
package com.dorbevo.sigma.album.dataloader.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import objects.ObjectUtils;

public final class AlbumBean implements Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes: three strings, a long, a byte, then a
     * string. Changing one side alone misaligns every later read. isFavoriteAlbum and isVideoAlbum
     * are not part of the parcel, so they stay false in a copy built here.
     */
    public static final Parcelable.Creator<AlbumBean> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            AlbumBean albumBean = new AlbumBean();
            String readString = parcel.readString();
            albumBean.mId = readString == null ? "" : readString;
            String readString2 = parcel.readString();
            albumBean.coverPath = readString2 == null ? "" : readString2;
            String readString3 = parcel.readString();
            albumBean.displayName = readString3 == null ? "" : readString3;
            albumBean.count = parcel.readLong();
            // Only a byte of exactly 1 reads as true; any other value gives false.
            albumBean.onlyShowImg = parcel.readByte() == 1;
            String readString4 = parcel.readString();
            albumBean.extraInfo = readString4 != null ? readString4 : "";
            return albumBean;
        }

        @Override
        public final Object[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
    /**
     * fromCursor keeps no state between calls, so this single shared instance can serve every
     * caller.
     */
    public static final CursorMapper cursorMapper = new CursorMapper();
    public long count;
    public String coverPath = "";
    public String mId = "";
    public String displayName = "";
    public String extraInfo = "";
    public boolean isFavoriteAlbum;
    public boolean isVideoAlbum;
    public boolean onlyShowImg;

    public static final class CursorMapper {
        /**
         * Looks up each column by name. A missing column (index -1), a non-string value or a null
         * all yield an empty string, so a cursor without extra_info gives extraInfo "".
         * onlyShowImg and the two album flags are left false.
         */
        public final AlbumBean fromCursor(Cursor cursor) {
            // column type 3 is Cursor.FIELD_TYPE_STRING
            int columnIndex = cursor.getColumnIndex("bucket_id");
            String string = (columnIndex >= 0 && 3 == cursor.getType(columnIndex) && cursor.getString(columnIndex) != null) ? cursor.getString(columnIndex) : "";
            int columnIndex2 = cursor.getColumnIndex("_data");
            String string2 = (columnIndex2 >= 0 && 3 == cursor.getType(columnIndex2) && cursor.getString(columnIndex2) != null) ? cursor.getString(columnIndex2) : "";
            int columnIndex3 = cursor.getColumnIndex("bucket_display_name");
            String string3 = (columnIndex3 >= 0 && 3 == cursor.getType(columnIndex3) && cursor.getString(columnIndex3) != null) ? cursor.getString(columnIndex3) : "";
            int columnIndex4 = cursor.getColumnIndex("count");
            // count has no type check and falls back to 0 only when the column is absent.
            long count = columnIndex4 >= 0 ? cursor.getLong(columnIndex4) : 0L;
            int columnIndex5 = cursor.getColumnIndex("extra_info");
            String string4 = (columnIndex5 >= 0 && 3 == cursor.getType(columnIndex5) && cursor.getString(columnIndex5) != null) ? cursor.getString(columnIndex5) : "";
            AlbumBean albumBean = new AlbumBean();
            albumBean.mId = string;
            albumBean.coverPath = string2;
            albumBean.displayName = string3;
            albumBean.count = count;
            albumBean.extraInfo = string4;
            return albumBean;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getDisplayName() {
        // Only the exact text "XHS" is swapped for a fixed replacement label. Any other name,
        // including an empty one, is returned as stored.
        return ObjectUtils.isEqual(this.displayName, "XHS") ? "\u5c0f\u7ea2\u4e66" : this.displayName;
    }

    @Override
    public final String toString() {
        return androidx.appcompat.widget.b_2.c("AlbumBean(mId='", this.mId, "', coverPath='", this.coverPath, "', displayName='").append(getDisplayName())
                .append("', count=").append(this.count).append(", onlyShowImg=").append(this.onlyShowImg).append(", isVideoAlbum=").append(this.isVideoAlbum)
                .append(", isFavoriteAlbum=").append(this.isFavoriteAlbum).append("), extraInfo=").append(this.extraInfo).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mId);
        parcel.writeString(this.coverPath);
        // Writes the substituted name rather than the raw field, so an album stored as "XHS" comes
        // back with the replacement text in displayName.
        parcel.writeString(getDisplayName());
        parcel.writeLong(this.count);
        // Written as 1 or 0 to match the == 1 check on read.
        parcel.writeByte(this.onlyShowImg ? (byte) 1 : 0);
        parcel.writeString(this.extraInfo);
    }
}
