/*
 * Carries a connection status code and a message as an immutable value that can travel between
 * Android components inside a Parcel. writeToParcel writes the int and then the string, and
 * ParcelCreator reads them back in that same order to rebuild an equal instance. equals and
 * hashCode both use the two fields.
 */
package com.dorbevo.sigma.connect.bean.args;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorDataArgs implements Parcelable {
    // connection status
    public final int connectStatus;

    // message
    public final String message;

    public ErrorDataArgs(int connectStatus, String message) {
        this.connectStatus = connectStatus;
        this.message = message;
    }

    public static final class ParcelCreator implements android.os.Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel source) {
            // The read order must match writeToParcel, int first and string second; swapping
            // either side would read the wrong data.
            return new ErrorDataArgs(source.readInt(), source.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new ErrorDataArgs[size];
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorDataArgs)) {
            return false;
        }
        ErrorDataArgs args = (ErrorDataArgs) o;
        if (this.connectStatus != args.connectStatus) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, args.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.connectStatus) * 31;
        // Mixes the status into the message hash, e.g. status 2 gives 62 plus the message's hash,
        // so two equal instances always hash alike.
        return this.message.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ErrorDataArgs(connectStatus=" + this.connectStatus + ", message=" + this.message + ")";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectStatus);
        dest.writeString(this.message);
    }

    /**
     * Android finds the Parcelable factory through this static field named CREATOR.
     */
    public static final android.os.Parcelable.Creator<ErrorDataArgs> CREATOR = (android.os.Parcelable.Creator) (new ParcelCreator());
}
