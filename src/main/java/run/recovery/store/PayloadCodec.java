/*
 * Converts a cadence payload to bytes and back; only encoding declares IOException.
 */
package run.recovery.store;

import java.io.IOException;

public interface PayloadCodec {
    byte[] encode(RunCadencePayload payload) throws IOException;

    RunCadencePayload decode(byte[] envelope);
}
