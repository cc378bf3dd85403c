/*
 * Holds three settings that Gson fills from the JSON keys named in the SerializedName annotations.
 * Gson uses the no-argument constructor when one exists, so any key missing from the JSON keeps
 * the default set there.
 */
package app.homeconfig;

import com.google.gson.annotations.SerializedName;

public final class HomeConfig {

    @SerializedName("severGenPicExpireTimeMinis")
    private final int severGenPicExpireTimeMinis;
    @SerializedName("sigAiTabSwitch")
    private final boolean sigAiTabSwitch;
    @SerializedName("showJalveNor")
    private final Boolean showJalveNor;

    public final Boolean getShowJalveNor() {
        return this.showJalveNor;
    }

    /**
     * Delegates to the int constructor, so sigAiTabSwitch starts true, severGenPicExpireTimeMinis
     * starts at 0 and showJalveNor starts null.
     */
    public HomeConfig() {
        this(0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HomeConfig)) {
            return false;
        } else {
            HomeConfig config = (HomeConfig) other;
            if (this.sigAiTabSwitch != config.sigAiTabSwitch) {
                return false;
            } else {
                return this.severGenPicExpireTimeMinis == config.severGenPicExpireTimeMinis;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal configs hash alike; true and 5
        // give 1231 * 31 + 5 = 38166.
        return (Boolean.hashCode(this.sigAiTabSwitch) * 31) + Integer.hashCode(this.severGenPicExpireTimeMinis);
    }

    @Override
    public final String toString() {
        String format = new StringBuilder("HomeConfig(sigAiTabSwitch=")
                .append(this.sigAiTabSwitch).append(", severGenPicExpireTimeMinis=").append(this.severGenPicExpireTimeMinis).append(')').toString();
        return format;
    }

    // Every field takes its default value; the argument is not read
    public HomeConfig(int flags) {
        this.sigAiTabSwitch = true;
        this.severGenPicExpireTimeMinis = 0;
        this.showJalveNor = null;
    }
}
