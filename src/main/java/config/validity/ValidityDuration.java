/*
 * Holds a validity setting read by Gson from JSON keys "duration" and "version". It has value
 * semantics: equality, hash and text form all use both fields. The public no-arg constructor lets
 * Gson build it, and any key missing from the JSON leaves that field at 0.
 */
package config.validity;

import com.google.gson.annotations.SerializedName;

public final class ValidityDuration {
    @SerializedName("duration")
    private int duration;
    @SerializedName("version")
    private int version;

    @Override
    public final String toString() {
        return new StringBuilder("ValidityDuration(version=").append(this.version).append(", duration=").append(this.duration).append(')').toString();
    }

    public ValidityDuration() {
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidityDuration)) {
            return false;
        }
        ValidityDuration validityDuration = (ValidityDuration) o;
        if (this.version != validityDuration.version) {
            return false;
        }
        if (this.duration == validityDuration.duration) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns its argument, so version 2 and duration 7 hash to 7 + 2 * 31 =
        // 69.
        return Integer.hashCode(this.duration) + (Integer.hashCode(this.version) * 31);
    }
}
