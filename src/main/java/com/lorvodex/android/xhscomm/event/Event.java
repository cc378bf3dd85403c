package com.lorvodex.android.xhscomm.event;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event passed between processes through the comm service: a name and a bundle of values. It
 * crosses the binder as a parcel, the name first and then the bundle.
 */
public class Event implements Parcelable {

    public String name;
    public Bundle data;

    public Event(String name, Bundle data) {
        this.name = name;
        this.data = data != null ? data : new Bundle();
    }

    protected Event(Parcel in) {
        this.name = in.readString();
        Bundle bundle = in.readBundle(Event.class.getClassLoader());
        this.data = bundle != null ? bundle : new Bundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
