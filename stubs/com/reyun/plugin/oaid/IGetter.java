// Stand-in for the SolarEngine OAID plugin's IGetter (com.reyun.plugin.oaid, not served): receives
// the device's OAID or the error that kept it from being read.
package com.reyun.plugin.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
