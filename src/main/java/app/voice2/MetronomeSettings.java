/*
 * Holds the metronome switch, beat frequency and volume as an immutable value with field-by-field
 * equality, plus a fixed list of selectable frequencies.
 */
package app.voice2;

import hash.HashCombiner;
import java.util.List;

public final /* data */ class MetronomeSettings {

    public static final List<Integer> frequencyOptions;
    public final boolean metronomeEnabled;
    public final int frequency;
    public final int volume;

    static {
        // Seven options from 120 to 180 in steps of 10; the default frequency of 150 is one of
        // them.
        frequencyOptions = kotlin.collections.CollectionsKt.listOf(new Integer[]{120, 130, 140, 150, 160, 170, 180});
    }

    public MetronomeSettings() {
        // Delegates to the int constructor, so a new default instance has frequency 150, volume 50
        // and the metronome off.
        this(0);
    }

    @Override
    public int hashCode() {
        // The hash mixes the same three fields that equals compares, so equal settings give equal
        // hashes.
        return Integer.hashCode(volume) + HashCombiner.combineHash(frequency, Boolean.hashCode(metronomeEnabled) * 31, 31);
    }

    @Override
    public String toString() {
        return new StringBuilder("MetronomeSettings(metronome=").append(metronomeEnabled)
                .append(", frequency=").append(frequency).append(", volume=").append(volume).append(")").toString();
    }

    public MetronomeSettings(int i) {
        // The argument is not read: any value yields frequency 150, volume 50 and the metronome
        // off.
        this(150, 50, false);
    }

    public MetronomeSettings(int frequency, int volume, boolean metronome) {
        this.metronomeEnabled = metronome;
        this.frequency = frequency;
        this.volume = volume;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MetronomeSettings)) {
            return false;
        }
        MetronomeSettings metronomeSettings = (MetronomeSettings) obj;
        // Fields are compared in order (switch, then frequency, then volume), and the first
        // mismatch gives false.
        if (this.metronomeEnabled != metronomeSettings.metronomeEnabled) {
            return false;
        }
        if (this.frequency == metronomeSettings.frequency) {
            return this.volume == metronomeSettings.volume;
        }
        return false;
    }
}
