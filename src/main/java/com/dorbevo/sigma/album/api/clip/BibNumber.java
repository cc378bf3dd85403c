/*
 * A parcelable crop shape with a fixed width and height, an optional background color, optional
 * text spacing and a required text size. writeToParcel and ParcelCreator.createFromParcel must
 * agree on one field order (width, height, color flag and value, spacing flag and value, text
 * size), since changing it on one side shifts every later read.
 */
package com.dorbevo.sigma.album.api.clip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 携带BibNumber裁切效果
 */
public final class BibNumber implements CropShape {
    /**
     * Android rebuilds a BibNumber from a parcel through this static CREATOR field.
     */
    public static final Parcelable.Creator<BibNumber> CREATOR = new ParcelCreator();
    public final int width;
    public final int height;
    public final Integer backgroundColor;
    public final Float textSpacing;
    public final float textSize;

    public BibNumber(int width, int height, Integer backgroundColor, Float textSpacing, float textSize) {
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.textSpacing = textSpacing;
        this.textSize = textSize;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final Integer getColor() {
        return backgroundColor;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        // Each nullable field goes out as an int flag: 0 for null, or 1 followed by the value. A
        // null color with spacing 2.5f writes width, height, 0, 1, 2.5f, then textSize.
        Integer backgroundColor = this.backgroundColor;
        if (backgroundColor == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(backgroundColor);
        }
        Float textSpacing = this.textSpacing;
        if (textSpacing == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(textSpacing);
        }
        parcel.writeFloat(textSize);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            BibNumber number;
            // Java evaluates the arguments left to right, so reads follow the write order; each
            // ternary reads its flag first and reads a value only when the flag is not 0.
            number = new BibNumber(parcel.readInt(), parcel.readInt(),
                    parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()),
                    parcel.readInt() == 0 ? null : Float.valueOf(parcel.readFloat()), parcel.readFloat());
            return number;
        }

        @Override
        public final Object[] newArray(int size) {
            return new BibNumber[size];
        }
    }
}
