/*
 * Carries one optional nickname string as a Parcelable argument object, with value equality,
 * hashing and a readable string form. writeToParcel writes the single string and the creator reads
 * it back into the one-argument constructor, so the two must stay in step if a field is added.
 */
package com.dorbevo.sigma.run.bean.args;

import android.os.Parcel;
import android.os.Parcelable;

import app.util3.ObjectUtils;


public final class SplashArgs implements Parcelable {
    public static final Parcelable.Creator<SplashArgs> CREATOR = new SplashArgsCreator();
    public final String nickName;

    public static final class SplashArgsCreator implements Parcelable.Creator<SplashArgs> {
        @Override
        public final SplashArgs createFromParcel(Parcel parcel) {
            return new SplashArgs(parcel.readString());
        }

        @Override
        public final SplashArgs[] newArray(int size) {
            return new SplashArgs[size];
        }
    }

    public SplashArgs() {
        // The no-argument constructor leaves nickName null, and because the field is final it
        // cannot be set afterwards.
        this.nickName = null;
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
        if (!(obj instanceof SplashArgs)) {
            return false;
        }
        if (!ObjectUtils.equal(this.nickName, ((SplashArgs) obj).nickName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String nickName = this.nickName;
        // A null nickname hashes to 0 instead of throwing, so an empty instance can still be
        // hashed.
        return nickName == null ? 0 : nickName.hashCode();
    }

    @Override
    public final String toString() {
        return "SplashArgs(nickName=" + this.nickName + ')';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.nickName);
    }

    public SplashArgs(String nickName) {
        this.nickName = nickName;
    }
}
