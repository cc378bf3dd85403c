/*
 * Holds two boolean flags and a fixed array of seven long timestamps.
 */
package profile;

public final class FlagState {

    public boolean enabled;
    public boolean pending;
    public final long[] timestamps = new long[7];
    
}
