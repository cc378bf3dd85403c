/*
 * Holds a list of track sections together with duration, distance, calories, optional paces and
 * start time, a settled flag, a note id and title, and map center, zoom and start coordinates, and
 * moves them across a Parcel. A Parcel holds no field names, so writeToParcel and
 * ParcelCreator.createFromParcel must handle the fields in exactly the same order and encoding.
 * Each nullable boxed field travels as an int presence flag, followed by the value only when it is
 * present. equals and hashCode both cover all fifteen fields.
 */
package com.dorbevo.sigma.trail.model;

import formatting.TextFormatter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.c_2;
import androidx.camera.core.i0;

import com.dorbevo.sigma.trail.bean.response.TrackPointSection;

import checks.ObjectUtils;

import unnamed.HashHelper;
import unnamed.HashUtils;

import java.util.ArrayList;
import java.util.List;

public final class SportInitData implements Parcelable {

    public final List<TrackPointSection> trackPoints;

    public final int duration;

    public final double distance;

    public final int calories;

    public final Integer avgPace;

    public final Double fastPace;

    public final Long startTime;

    public final boolean isSettled;

    public final String noteId;

    public final String noteTitle;

    public final double centerLat;

    public final double centerLng;

    public final float zoomLevel;

    public final double startLat;

    public final double startLng;

    /**
     * Android looks this creator up by the name CREATOR when it rebuilds the type from a Parcel;
     * the raw cast adapts the untyped ParcelCreator.
     */
    public static final Parcelable.Creator<SportInitData> CREATOR = (Parcelable.Creator) new ParcelCreator();

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel in) {
            // The leading int is the section count that writeToParcel wrote. A zero gives an empty
            // list, and a negative value makes the ArrayList constructor throw.
            int size = in.readInt();
            ArrayList arrayList = new ArrayList(size);
            for (int index = 0; index != size; index++) {
                // Each section is read by TrackPointSection's own creator, so the fields that
                // follow are read only after every section has been consumed.
                arrayList.add(TrackPointSection.CREATOR.createFromParcel(in));
            }
            int duration = in.readInt();
            double distance = in.readDouble();
            int calories = in.readInt();
            // A flag of 0 means null and no value follows. For example, ints 1, 300 give a pace of
            // 300, while 0 gives null and the next int read is already the fastPace flag.
            Integer avgPace = in.readInt() == 0 ? null : Integer.valueOf(in.readInt());
            // The remaining reads sit inline as arguments. Java evaluates arguments left to right,
            // so they run in constructor order, which matches the write order from fastPace
            // through startLng.
            return new SportInitData(arrayList, duration, distance, calories, avgPace, in.readInt() == 0 ? null : Double.valueOf(in.readDouble()), in.readInt() == 0 ? null : Long.valueOf(in.readLong()), in.readInt() != 0, in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readFloat(), in.readDouble(), in.readDouble());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new SportInitData[size];
        }
    }

    public SportInitData(List<TrackPointSection> trackPoints, int duration, double distance, int calories, Integer avgPace, Double fastPace, Long startTime, boolean isSettled, String noteId, String noteTitle, double centerLat, double centerLng, float zoomLevel, double startLat, double startLng) {
        this.trackPoints = trackPoints;
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.avgPace = avgPace;
        this.fastPace = fastPace;
        this.startTime = startTime;
        this.isSettled = isSettled;
        this.noteId = noteId;
        this.noteTitle = noteTitle;
        this.centerLat = centerLat;
        this.centerLng = centerLng;
        this.zoomLevel = zoomLevel;
        this.startLat = startLat;
        this.startLng = startLng;
    }

    /**
     * This shorter constructor leaves fastPace and startTime null and fixes zoomLevel at 16.
     */
    public SportInitData(List trackPoints, int duration, double distance, int calories, Integer avgPace, boolean isSettled, String noteId, String noteTitle, double centerLat, double centerLng, double startLat, double startLng) {
        this(trackPoints, duration, distance, calories, avgPace, (Double) null, (Long) null, isSettled, noteId, noteTitle, centerLat, centerLng, 16.0f, startLat, startLng);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        List<TrackPointSection> trackPoints = this.trackPoints;
        // trackPoints must not be null, because size() is called on it directly; the count goes
        // first so the reader knows how many sections to rebuild.
        parcel.writeInt(trackPoints.size());
        for (TrackPointSection section : trackPoints) {
            section.writeToParcel(parcel, flags);
        }
        parcel.writeInt(this.duration);
        parcel.writeDouble(this.distance);
        parcel.writeInt(this.calories);
        Integer avgPace = this.avgPace;
        // Each nullable field is written either as flag 0 alone or as flag 1 followed by its
        // value, mirroring the checks in createFromParcel.
        if (avgPace == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(avgPace);
        }
        Double fastPace = this.fastPace;
        if (fastPace == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(fastPace);
        }
        Long startTime = this.startTime;
        if (startTime == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(startTime);
        }
        // The boolean is written as an int, and any non-zero value reads back as true.
        parcel.writeInt(this.isSettled ? 1 : 0);
        // Parcel's writeString and readString both carry null, so noteId and noteTitle survive a
        // round trip even when they are null.
        parcel.writeString(this.noteId);
        parcel.writeString(this.noteTitle);
        parcel.writeDouble(this.centerLat);
        parcel.writeDouble(this.centerLng);
        // zoomLevel is the only float, so it must be read with readFloat at this same position,
        // between centerLng and startLat.
        parcel.writeFloat(this.zoomLevel);
        parcel.writeDouble(this.startLat);
        parcel.writeDouble(this.startLng);
    }

    @Override
    public final int hashCode() {
        // Each step folds one more field into the running result with a multiplier of 31, in
        // declaration order, and null boxed fields add 0. The last field, startLng, is added
        // without a further multiply.
        int result = this.trackPoints.hashCode() * 31;
        result = com.facebook.react.fabric.a_2.b(this.duration, result, 31);
        result = c_2.a(this.distance, result, 31);
        result = com.facebook.react.fabric.a_2.b(this.calories, result, 31);
        result = (result + (this.avgPace == null ? 0 : this.avgPace.hashCode())) * 31;
        result = (result + (this.fastPace == null ? 0 : this.fastPace.hashCode())) * 31;
        result = (result + (this.startTime != null ? this.startTime.hashCode() : 0)) * 31;
        result = HashUtils.combine(this.isSettled, result, 31);
        result = HashHelper.combine(this.noteId, result, 31);
        result = HashHelper.combine(this.noteTitle, result, 31);
        result = c_2.a(this.centerLat, result, 31);
        result = c_2.a(this.centerLng, result, 31);
        result = android.support.v4.media.a_2.a(this.zoomLevel, result, 31);
        result = c_2.a(this.startLat, result, 31);
        return Double.hashCode(this.startLng) + result;
    }

    @Override
    public final String toString() {
        List<TrackPointSection> trackPoints = this.trackPoints;
        int duration = this.duration;
        double distance = this.distance;
        int calories = this.calories;
        Integer avgPace = this.avgPace;
        Double fastPace = this.fastPace;
        Long startTime = this.startTime;
        boolean isSettled = this.isSettled;
        String noteId = this.noteId;
        String noteTitle = this.noteTitle;
        double centerLat = this.centerLat;
        double centerLng = this.centerLng;
        float zoomLevel = this.zoomLevel;
        double startLat = this.startLat;
        double startLng = this.startLng;
        // The output lists every field in declaration order, in the form
        // SportInitData(trackPoints=..., duration=..., ..., startLng=...).
        StringBuilder builder = new StringBuilder("SportInitData(trackPoints=");
        builder.append(trackPoints);
        builder.append(", duration=");
        builder.append(duration);
        builder.append(", distance=");
        builder.append(distance);
        builder.append(", calories=");
        builder.append(calories);
        builder.append(", avgPace=");
        builder.append(avgPace);
        builder.append(", fastPace=");
        builder.append(fastPace);
        builder.append(", startTime=");
        builder.append(startTime);
        builder.append(", isSettled=");
        builder.append(isSettled);
        i0.e(builder, ", noteId=", noteId, ", noteTitle=", noteTitle);
        TextFormatter.appendDouble(builder, ", centerLat=", centerLat, ", centerLng=");
        builder.append(centerLng);
        builder.append(", zoomLevel=");
        builder.append(zoomLevel);
        TextFormatter.appendDouble(builder, ", startLat=", startLat, ", startLng=");
        return builder.append(startLng).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SportInitData)) {
            return false;
        }
        SportInitData sportInitData = (SportInitData) other;
        // The doubles and the float are compared with Double.compare and Float.compare rather than
        // ==, so two NaN values count as equal and 0.0 differs from -0.0, which is consistent with
        // Double.hashCode as used for startLng.
        if (!ObjectUtils.areEqual(this.trackPoints, sportInitData.trackPoints) || this.duration != sportInitData.duration || Double.compare(this.distance, sportInitData.distance) != 0 || this.calories != sportInitData.calories || !ObjectUtils.areEqual(this.avgPace, sportInitData.avgPace) || !ObjectUtils.areEqual(this.fastPace, sportInitData.fastPace) || !ObjectUtils.areEqual(this.startTime, sportInitData.startTime) || this.isSettled != sportInitData.isSettled || !ObjectUtils.areEqual(this.noteId, sportInitData.noteId) || !ObjectUtils.areEqual(this.noteTitle, sportInitData.noteTitle) || Double.compare(this.centerLat, sportInitData.centerLat) != 0 || Double.compare(this.centerLng, sportInitData.centerLng) != 0 || Float.compare(this.zoomLevel, sportInitData.zoomLevel) != 0 || Double.compare(this.startLat, sportInitData.startLat) != 0 || Double.compare(this.startLng, sportInitData.startLng) != 0) {
            return false;
        }
        return true;
    }
}
