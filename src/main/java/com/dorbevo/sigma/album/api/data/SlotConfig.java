/*
 * Groups a slot list, a list of durations, a flag for hiding slot durations and groups of string
 * lists into one value that is passed around as a Parcel. writeToParcel lays out slots,
 * durationList, the flag and sameSource in that order, and the nested creator reads them in
 * exactly that order, so a change on one side must be mirrored on the other. Each list is preceded
 * by a presence int (0 for null, 1 for present) and a count, which keeps null apart from empty.
 * Equality and hashing cover all four fields.
 */
package com.dorbevo.sigma.album.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SlotConfig implements Parcelable {
    public static final Parcelable.Creator<SlotConfig> CREATOR = new SlotConfigCreator();
    public final boolean hideSlotDuration;
    public final List<Double> durationList;
    public final List<Slot> slots;
    /**
     * Inner lists may themselves be null: writeStringList writes a null list as length -1, and
     * createStringArrayList reads that back as null.
     */
    public final List<List<String>> sameSource;

    /**
     * The no-arg form leaves all three lists null and the flag false, and its hash is (0 * 31 +
     * 1237) * 31 + 0 = 38347.
     */
    public SlotConfig() {
        this.slots = null;
        this.durationList = null;
        this.hideSlotDuration = false;
        this.sameSource = null;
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
        if (!(obj instanceof SlotConfig)) {
            return false;
        }
        SlotConfig slotConfig = (SlotConfig) obj;
        if (!Intrinsics.areEqual(this.slots, slotConfig.slots)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.durationList, slotConfig.durationList)) {
            return false;
        }
        if (this.hideSlotDuration != slotConfig.hideSlotDuration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sameSource, slotConfig.sameSource)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<Slot> list = this.slots;
        int hashCode = (list == null ? 0 : list.hashCode()) * 31;
        List<Double> list2 = this.durationList;
        int hashCode2 = (this.hideSlotDuration ? 1231 : 1237) + ((hashCode + (list2 == null ? 0 : list2.hashCode())) * 31);
        List<List<String>> list3 = this.sameSource;
        return (hashCode2 * 31) + (list3 != null ? list3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        List<Slot> list = this.slots;
        List<Double> list2 = this.durationList;
        boolean z = this.hideSlotDuration;
        List<List<String>> list3 = this.sameSource;
        return "SlotConfig(slots=" + list + ", durationList=" + list2 + ", hideSlotDuration=" + z + ", sameSource=" + list3 + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Example layout: slots null, durationList [1.5], flag true and sameSource null produce
        // the sequence 0, 1, 1, 1.5, 1, 0.
        List<Slot> list = this.slots;
        if (list == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            Iterator<Slot> it = list.iterator();
            while (it.hasNext()) {
                // Each Slot is written inline with its own writeToParcel and no class name, so the
                // creator must rebuild it through Slot.CREATOR rather than readParcelable.
                it.next().writeToParcel(parcel, i);
            }
        }
        List<Double> list2 = this.durationList;
        if (list2 == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(list2.size());
            Iterator<Double> it2 = list2.iterator();
            while (it2.hasNext()) {
                // Elements are unboxed, so a null Double entry throws NullPointerException.
                parcel.writeDouble(((Number) it2.next()).doubleValue());
            }
        }
        parcel.writeInt(this.hideSlotDuration ? 1 : 0);
        List<List<String>> list3 = this.sameSource;
        if (list3 == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcel.writeInt(list3.size());
        Iterator<List<String>> it3 = list3.iterator();
        while (it3.hasNext()) {
            parcel.writeStringList(it3.next());
        }
    }

    public SlotConfig(List<Slot> list, List<Double> list2, boolean z, List<List<String>> list3) {
        this.slots = list;
        this.durationList = list2;
        this.hideSlotDuration = z;
        this.sameSource = list3;
    }

    public static final class SlotConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            ArrayList arrayList;
            ArrayList arrayList2;
            // arrayList3 starts as null, so a presence flag of 0 for sameSource leaves it null
            // without needing an else branch.
            ArrayList arrayList3 = null;
            if (parcel.readInt() == 0) {
                arrayList2 = null;
            } else {
                int readInt = parcel.readInt();
                ArrayList arrayList4 = new ArrayList(readInt);
                for (int i = 0; i != readInt; i++) {
                    // Reads the Slot fields in place, matching the inline writes.
                    arrayList4.add(Slot.CREATOR.createFromParcel(parcel));
                }
                arrayList2 = arrayList4;
            }
            if (parcel.readInt() == 0) {
                arrayList = null;
            } else {
                int readInt2 = parcel.readInt();
                arrayList = new ArrayList(readInt2);
                for (int i2 = 0; i2 != readInt2; i2++) {
                    arrayList.add(Double.valueOf(parcel.readDouble()));
                }
            }
            boolean z = parcel.readInt() != 0;
            if (parcel.readInt() != 0) {
                int readInt3 = parcel.readInt();
                arrayList3 = new ArrayList(readInt3);
                for (int i3 = 0; i3 != readInt3; i3++) {
                    arrayList3.add(parcel.createStringArrayList());
                }
            }
            // arrayList2 becomes slots and arrayList becomes durationList, which is the reverse of
            // the order the locals were declared in.
            return new SlotConfig(arrayList2, arrayList, z, arrayList3);
        }

        @Override
        public final Object[] newArray(int i) {
            return new SlotConfig[i];
        }
    }
}
