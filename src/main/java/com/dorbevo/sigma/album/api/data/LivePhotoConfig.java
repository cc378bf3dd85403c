/*
 * Wraps one flag that says whether live photos are enabled, and sends it through a Parcel as a
 * single int: 1 for true, 0 for false.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class LivePhotoConfig implements Parcelable {
    public static final Parcelable.Creator<LivePhotoConfig> CREATOR = new LivePhotoConfigCreator();
    public final boolean enableLivePhoto;

    public LivePhotoConfig() {
        // The no-arg form defaults to disabled.
        this.enableLivePhoto = false;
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
        if (!(obj instanceof LivePhotoConfig)) {
            return false;
        }
        LivePhotoConfig livePhotoConfig = (LivePhotoConfig) obj;
        return this.enableLivePhoto == livePhotoConfig.enableLivePhoto;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so this hash
        // equals that of the wrapped Boolean.
        return this.enableLivePhoto ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "LivePhotoConfig(enableLivePhoto=" + this.enableLivePhoto + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.enableLivePhoto ? 1 : 0);
    }

    public LivePhotoConfig(boolean z) {
        this.enableLivePhoto = z;
    }

    public static final class LivePhotoConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Any nonzero int reads as true, so only 0 maps back to false.
            return new LivePhotoConfig(parcel.readInt() != 0);
        }

        @Override
        public final Object[] newArray(int i) {
            return new LivePhotoConfig[i];
        }
    }
}
