// Stand-in for the SolarEngine OAID plugin's OAIDException (com.reyun.plugin.oaid, not served): the
// OAID could not be read.
package com.reyun.plugin.oaid;

public class OAIDException extends Exception {
    public OAIDException(String message) {
        super(message);
    }

    public OAIDException(Throwable cause) {
        super(cause);
    }
}
