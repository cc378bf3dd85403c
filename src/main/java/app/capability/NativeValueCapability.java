/*
 * Abstract native capability that requires subclasses to give back a value as a string, a double
 * or a long.
 */
package app.capability;

import com.midenor.sellavel.jslibrary.capability.NativeCapability;

public abstract class NativeValueCapability implements NativeCapability {

    public abstract String readString();

    public abstract double readDouble();

    public abstract long readLong();

}
