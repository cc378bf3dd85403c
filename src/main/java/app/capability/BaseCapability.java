/*
 * Abstract base joining NativeCapability and CapabilityContract, adding no members itself.
 */
package app.capability;

import com.midenor.sellavel.jslibrary.capability.NativeCapability;

public abstract class BaseCapability implements NativeCapability, CapabilityContract {
}
