/*
 * Holds a connection name and state as an immutable pair that can travel through an Android
 * Parcel, compare by both fields and print itself for logs. writeToParcel and the nested creator
 * must write and read the two strings in the same order, or a round trip swaps them.
 */
package com.dorbevo.sigma.run.bean.args;

import android.os.Parcel;
import android.os.Parcelable;



public final class ConnectArgs
implements Parcelable {
    /**
     * Android finds the creator through a public static field named exactly CREATOR, so renaming
     * this field breaks unparceling.
     */
    public static final Parcelable.Creator<ConnectArgs> CREATOR = new ConnectArgsCreator();
    public final String connectName;
    public final String connectState;

    public static final class ConnectArgsCreator
    implements Parcelable.Creator<ConnectArgs> {
        public ConnectArgsCreator() {
        }

        @Override
        public ConnectArgs createFromParcel(Parcel parcel) {
            // Reads the name first, then the state, in the order writeToParcel wrote them; a null
            // written by writeString comes back as null.
            return new ConnectArgs(parcel.readString(), parcel.readString());
        }

        @Override
        public ConnectArgs[] newArray(int n) {
            return new ConnectArgs[n];
        }
    }

    /**
     * Both fields start as null.
     */
    public ConnectArgs() {
        this(null, null);
    }

    public ConnectArgs(String string, String string2) {
        this.connectName = string;
        this.connectState = string2;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ConnectArgs)) {
            return false;
        }
        object = (ConnectArgs)object;
        // Objects.equals treats two nulls as equal, so two instances built with the no-argument
        // constructor are equal.
        if (!java.util.Objects.equals(this.connectName, ((ConnectArgs)object).connectName)) {
            return false;
        }
        return java.util.Objects.equals(this.connectState, ((ConnectArgs)object).connectState);
    }

    public int hashCode() {
        String string = this.connectName;
        int n = 0;
        int n2 = string == null ? 0 : string.hashCode();
        string = this.connectState;
        if (string != null) {
            n = string.hashCode();
        }
        // A null field adds 0; for name "a" (hash 97) and a null state the result is 97 * 31 + 0 =
        // 3007, which stays consistent with equals.
        return n2 * 31 + n;
    }

    public String toString() {
        String string = this.connectName;
        String string2 = this.connectState;
        return "ConnectArgs(connectName=" + string + ", connectState=" + string2 + ")";
    }

    public void writeToParcel(Parcel parcel, int n) {
        // The write order here is the read order in createFromParcel.
        parcel.writeString(this.connectName);
        parcel.writeString(this.connectState);
    }
}
