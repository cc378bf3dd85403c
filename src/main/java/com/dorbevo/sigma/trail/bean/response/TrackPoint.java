/*
 * Represents one timed coordinate pair, latitude and longitude plus a long locatetime, read from
 * JSON by Gson and carried in TrackPointSection's point list. It is immutable and has no
 * no-argument constructor, so every instance needs all three values. writeToParcel writes two
 * doubles and a long and TrackPointCreator reads them back in that order; TrackPointSection's
 * parcel code calls both directly for each point.
 */
package com.dorbevo.sigma.trail.bean.response;


import android.os.Parcel;
import android.os.Parcelable;


import com.google.gson.annotations.SerializedName;

public final class TrackPoint implements Parcelable {
    public static final Parcelable.Creator<TrackPoint> CREATOR = new TrackPointCreator();
    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;
    @SerializedName("locatetime")
    private final long locatetime;

    public static final class TrackPointCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // Reads latitude, longitude, then locatetime, mirroring writeToParcel.
            return new TrackPoint(parcel.readDouble(), parcel.readDouble(), parcel.readLong());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new TrackPoint[size];
        }
    }

    public TrackPoint(double latitude, double longitude, long locatetime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locatetime = locatetime;
    }

    @Override
    public final int hashCode() {
        int hashCode = Double.hashCode(this.latitude) * 31;
        // Folds the fields in declaration order with multiplier 31: latitude 0.0, longitude 0.0
        // and locatetime 5 give (0 * 31 + 0) * 31 + 5 = 5.
        return Long.hashCode(this.locatetime) + (Double.hashCode(this.longitude) + hashCode) * 31;
    }

    @Override
    public final String toString() {
        double latitude = this.latitude;
        double longitude = this.longitude;
        long locatetime = this.locatetime;
        StringBuilder sb = new StringBuilder("TrackPoint(latitude=").append(latitude).append(", longitude=");
        sb.append(longitude);
        sb.append(", locatetime=");
        sb.append(locatetime);
        sb.append(")");
        return sb.toString();
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final long getLocatetime() {
        return this.locatetime;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackPoint)) {
            return false;
        }
        TrackPoint trackPoint = (TrackPoint) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which keeps equals
        // consistent with Double.hashCode.
        if (Double.compare(this.latitude, trackPoint.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, trackPoint.longitude) != 0) {
            return false;
        }
        return this.locatetime == trackPoint.locatetime;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        out.writeDouble(this.latitude);
        out.writeDouble(this.longitude);
        out.writeLong(this.locatetime);
    }
}
