/*
 * Converts between raw payload bytes and RunPointPayload; decode may throw IOException.
 */
package run.recovery.store;

import java.io.IOException;

public interface PointPayloadCodec {
    RunPointPayload encode(byte[] payload);

    byte[] decode(RunPointPayload encrypted) throws IOException;
}
