/*
 * Groups a list of TrackPoint objects under two integers, batchId and section, as mapped by Gson.
 * Its parcel form is batchId, the point count, each point's own parcel data, then section;
 * TrackPointSectionCreator reads exactly that layout into a new ArrayList, while writeToParcel
 * walks the stored list. copyWithPoints builds a section with the same two numbers around another
 * list. The list is held by reference and not copied, so it is compared, hashed and printed in its
 * current state.
 */
package com.dorbevo.sigma.trail.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TrackPointSection implements Parcelable {
    public static final Parcelable.Creator<TrackPointSection> CREATOR = new TrackPointSectionCreator();
    @SerializedName("batchId")
    private final int batchId;
    @SerializedName("points")
    private final List<TrackPoint> points;
    @SerializedName("section")
    private final int section;

    public static final class TrackPointSectionCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            int readInt = parcel.readInt();
            int readInt2 = parcel.readInt();
            // readInt2 is the count written by writeToParcel; a negative count makes the ArrayList
            // constructor throw IllegalArgumentException before the loop runs.
            ArrayList arrayList = new ArrayList(readInt2);
            int i = 0;
            // Each point consumes two doubles and a long, so a count of 3 reads three points
            // before section is read.
            while (i != readInt2) {
                arrayList.add(TrackPoint.CREATOR.createFromParcel(parcel));
                i++;
            }
            // section is read only after all points, since writeToParcel writes it last.
            return new TrackPointSection(readInt, arrayList, parcel.readInt());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new TrackPointSection[size];
        }
    }

    public TrackPointSection(int batchId, List<TrackPoint> points, int section) {
        this.batchId = batchId;
        this.points = points;
        this.section = section;
    }

    /**
     * Keeps batchId and section of the given section and swaps only the point list.
     */
    public static TrackPointSection copyWithPoints(TrackPointSection section, List<TrackPoint> points) {
        // The new section stores the given list reference as is, so later changes to that list
        // show in the copy.
        return new TrackPointSection(section.batchId, points, section.section);
    }

    @Override
    public final int hashCode() {
        // batchId 1, an empty list (hash 1) and section 2 give (1 * 31 + 1) * 31 + 2 = 994.
        return Integer.hashCode(this.section) + (this.points.hashCode() + (Integer.hashCode(this.batchId) * 31)) * 31;
    }

    @Override
    public final String toString() {
        int batchId = this.batchId;
        List<TrackPoint> list = this.points;
        int section = this.section;
        StringBuilder sb = new StringBuilder("TrackPointSection(batchId=");
        sb.append(batchId);
        sb.append(", points=");
        sb.append(list);
        sb.append(", section=");
        sb.append(section);
        sb.append(")");
        return sb.toString();
    }

    public final int getBatchId() {
        return this.batchId;
    }

    public final List<TrackPoint> getPoints() {
        return this.points;
    }

    public final int getSection() {
        return this.section;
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
        if (!(other instanceof TrackPointSection)) {
            return false;
        }
        TrackPointSection trackPointSection = (TrackPointSection) other;
        if (this.batchId != trackPointSection.batchId) {
            return false;
        }
        // List equality needs the same size and equal TrackPoint elements in the same order.
        if (Intrinsics.areEqual(this.points, trackPointSection.points)) {
            return this.section == trackPointSection.section;
        }
        return false;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.batchId);
        List<TrackPoint> list = this.points;
        // The size goes before the points so the reader knows how many TrackPoint entries to read.
        out.writeInt(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((TrackPoint) it.next()).writeToParcel(out, flags);
        }
        out.writeInt(this.section);
    }
}
