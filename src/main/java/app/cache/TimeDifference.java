/*
 * Immutable value holding a time gap as seconds, minutes, hours and days plus its RelativeTimeUnit
 * category, with equality, hashing and text built from all five fields.
 */
package app.cache;

public final class TimeDifference {
    public final long days;
    public final long hours;
    public final long minutes;
    public final long seconds;
    public final RelativeTimeUnit type;

    public TimeDifference(long seconds, long minutes, long hours, long days, RelativeTimeUnit relativeTimeUnit) {
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.days = days;
        this.type = relativeTimeUnit;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order seconds, minutes, hours, days, type, multiplying the
        // running total by 31 before adding the next, so objects that are equal always hash
        // equally.
        return this.type.hashCode() + (Long.hashCode(this.days) + (Long.hashCode(this.hours) + (Long.hashCode(this.minutes) + Long.hashCode(this.seconds) * 31) * 31) * 31) * 31;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeDifference)) {
            return false;
        }
        TimeDifference timeDifference = (TimeDifference) obj;
        // The type is compared by identity, which is enough for enum constants.
        return this.seconds == timeDifference.seconds && this.minutes == timeDifference.minutes && this.hours == timeDifference.hours && this.days == timeDifference.days && this.type == timeDifference.type;
    }

    @Override
    public final String toString() {
        return "TimeDifference(seconds=" + this.seconds + ", minutes=" + this.minutes + ", hours=" + this.hours + ", days=" + this.days + ", type=" + this.type + ")";
    }
}
