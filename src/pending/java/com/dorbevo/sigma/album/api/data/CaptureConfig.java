/*
 * Immutable Parcelable wrapper around one boolean, needCapture, with value equality over that
 * flag. The no-argument constructor yields false.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class CaptureConfig implements Parcelable {

    public final boolean needCapture;

    public CaptureConfig() {
        this(false);
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaptureConfig)) {
            return false;
        }
        // Two configs are equal exactly when their flags match, which stays consistent with the
        // Boolean hash below.
        return this.needCapture == ((CaptureConfig) obj).needCapture;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.needCapture);
    }

    public final String toString() {
        return "CaptureConfig(needCapture=" + this.needCapture + ")";
    }

    public final void writeToParcel(Parcel dest, int flags) {
        // The flag is written as an int, 1 or 0. createFromParcel treats any nonzero int as true,
        // so the two sides must stay in step.
        dest.writeInt(this.needCapture ? 1 : 0);
    }

    public CaptureConfig(boolean needCapture) {
        this.needCapture = needCapture;
    }

    public static final Parcelable.Creator<CaptureConfig> CREATOR = new CaptureConfigCreator();

    public static final class CaptureConfigCreator implements Parcelable.Creator<CaptureConfig> {
        public final CaptureConfig createFromParcel(Parcel in) {
            return new CaptureConfig(in.readInt() != 0);
        }

        public final CaptureConfig[] newArray(int size) {
            return new CaptureConfig[size];
        }
    }
}
