// Stand-in for the Heytap (OPPO) push SDK's BaseMode (com.heytap.msp.push.mode), which no
// registry serves: the base of the messages the push service hands over, each naming its type.
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    /** The message type number of this message. */
    public abstract int getType();
}
