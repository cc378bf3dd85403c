/*
 * A parcelable circular crop shape described by a radius and an optional background color,
 * reporting twice the radius as both width and height. writeToParcel and ParcelCreator share one
 * layout: the radius, then either a 0 flag for a null color or a 1 flag followed by the color.
 */
package com.dorbevo.sigma.album.api.clip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圆形裁切效果
 */
public final class Circle implements CropShape {
    public static final Parcelable.Creator<Circle> CREATOR = new ParcelCreator();
    public final int radius;
    public final Integer backgroundColor;

    public Circle(int radius, Integer backgroundColor) {
        this.radius = radius;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final int getWidth() {
        // A radius of 40 gives 80. A radius above 1073741823 overflows int and wraps negative.
        return radius * 2;
    }

    @Override
    public final Integer getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public final int getHeight() {
        return radius * 2;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(radius);
        Integer backgroundColor = this.backgroundColor;
        int value;
        // For a null color only the 0 is written after the radius, which matches the reader: it
        // reads no color after a 0 flag.
        if (backgroundColor == null) {
            value = 0;
        } else {
            parcel.writeInt(1);
            value = backgroundColor;
        }
        parcel.writeInt(value);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new Circle(parcel.readInt(), parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new Circle[size];
        }
    }
}
