/*
 * Carries a title, a content string and an optional lottie resource id as a Parcelable argument
 * object with value equality, hashing and a string form. The nullable Integer is parceled behind a
 * presence marker: writeToParcel writes 0 for null, or 1 followed by the value. The creator reads
 * the marker first and reads the value only when the marker is non-zero. The two strings go first
 * in both directions, so the field order in writeToParcel and createFromParcel must match.
 */
package com.dorbevo.sigma.run.bean.args;

import android.os.Parcel;
import android.os.Parcelable;


import app.util3.ObjectUtils;

public final class GuideFragmentArgs implements Parcelable {
    public static final Parcelable.Creator<GuideFragmentArgs> CREATOR = new GuideFragmentArgsCreator();
    public final String title;
    public final String content;
    public final Integer lottieRes;

    public static final class GuideFragmentArgsCreator implements Parcelable.Creator<GuideFragmentArgs> {
        @Override
        public final GuideFragmentArgs createFromParcel(Parcel parcel) {
            // A zero marker yields null without reading another int. For example, lottieRes 5 is
            // written as title, content, 1, 5, and the creator reads it back as Integer 5.
            return new GuideFragmentArgs(parcel.readString(), parcel.readString(), parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()));
        }

        @Override
        public final GuideFragmentArgs[] newArray(int size) {
            return new GuideFragmentArgs[size];
        }
    }

    public GuideFragmentArgs() {
        // Delegates to the three-argument constructor with every field null.
        this(null, null, null);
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
        if (!(obj instanceof GuideFragmentArgs)) {
            return false;
        }
        GuideFragmentArgs guideFragmentArgs = (GuideFragmentArgs) obj;
        if (!ObjectUtils.equal(this.title, guideFragmentArgs.title)) {
            return false;
        }
        if (!ObjectUtils.equal(this.content, guideFragmentArgs.content)) {
            return false;
        }
        if (!ObjectUtils.equal(this.lottieRes, guideFragmentArgs.lottieRes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        int lottieHash = 0;
        int result = (title == null ? 0 : title.hashCode()) * 31;
        String content = this.content;
        int result2 = (result + (content == null ? 0 : content.hashCode())) * 31;
        Integer lottieRes = this.lottieRes;
        if (lottieRes != null) {
            lottieHash = lottieRes.hashCode();
        }
        // The hash is (title*31 + content)*31 + lottieRes, with nulls counting as 0 and no final
        // multiply. With only lottieRes set to 7, the result is 0 + 7 = 7.
        return result2 + lottieHash;
    }

    @Override
    public final String toString() {
        String title = this.title;
        String content = this.content;
        Integer lottieRes = this.lottieRes;
        StringBuilder builder = new StringBuilder("GuideFragmentArgs(title=").append(title).append(", content=").append(content).append(", lottieRes=");
        return builder.append(lottieRes).append(")").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        Integer lottieRes = this.lottieRes;
        if (lottieRes == null) {
            parcel.writeInt(0);
            // Returning early writes only the 0 marker, which matches the creator skipping the
            // value read when it sees 0.
            return;
        }
        parcel.writeInt(1);
        parcel.writeInt(lottieRes.intValue());
    }

    public GuideFragmentArgs(String title, String content, Integer lottieRes) {
        this.title = title;
        this.content = content;
        this.lottieRes = lottieRes;
    }
}
