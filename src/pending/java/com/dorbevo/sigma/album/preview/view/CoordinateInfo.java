/*
 * Holds a Point together with a material width and height as a value object. Equality and the hash
 * both use those three fields, and it is Parcelable so it can travel in a Bundle or Intent.
 * writeToParcel writes the point, then the width, then the height, and the creator reads them back
 * in that same order.
 */
package com.dorbevo.sigma.album.preview.view;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.camera.core.x_2;

import util.ObjectUtils;

/**
 * 坐标信息及素材宽高。
 */
public final class CoordinateInfo implements Parcelable {
    
    public final Point coordinate;

    public final int materialWidth;

    public final int materialHeight;

    public CoordinateInfo(Point coordinate, int materialWidth, int materialHeight) {
        this.coordinate = coordinate;
        this.materialWidth = materialWidth;
        this.materialHeight = materialHeight;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so two equal objects get the same
        // hash.
        return Integer.hashCode(materialHeight) + com.facebook.react.fabric.a_2.b(materialWidth, coordinate.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        return x_2.a(new StringBuilder().append("CoordinateInfo(coordinate=").append(coordinate).append(", materialWidth=").append(materialWidth).append(", materialHeight="), materialHeight, ")");
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof CoordinateInfo)) {
            return false;
        }
        CoordinateInfo info = (CoordinateInfo) obj;
        if(!ObjectUtils.equals(coordinate, info.coordinate)) {
            return false;
        }
        if(materialWidth != info.materialWidth) {
            return false;
        }
        return materialHeight == info.materialHeight;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the parcel layout, and createFromParcel must read the fields in the same
        // order.
        parcel.writeParcelable(coordinate, flags);
        parcel.writeInt(materialWidth);
        parcel.writeInt(materialHeight);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object from a
     * parcel.
     */
    public static final Parcelable.Creator<CoordinateInfo> CREATOR = new CoordinateInfoCreator();

    public static final class CoordinateInfoCreator implements Creator<CoordinateInfo> {
        
        @Override
        public CoordinateInfo createFromParcel(Parcel parcel) {
            // Java evaluates arguments from left to right, so the two readInt calls give width and
            // then height, matching writeToParcel. The class loader lets readParcelable load
            // Point.
            return new CoordinateInfo((Point) parcel.readParcelable(CoordinateInfo.class.getClassLoader()), parcel.readInt(), parcel.readInt());
        }

        @Override
        public CoordinateInfo[] newArray(int size) {
            // Returns an array of nulls with the requested length, used when the Parcel reads an
            // array of these.
            return new CoordinateInfo[size];
        }
    }
}
