/*
 * Converts accepted point payloads to and from a fixed binary layout with DataInputStream and
 * DataOutputStream. Both methods must read and write the same fields in the same order, and a
 * change to either side needs a new version. Example: a payload with no altitude and no provider
 * takes 74 bytes (4 version, 16 coordinates, 1 flag, 4 accuracy, 1 flag, 32 for four longs, 16 for
 * two doubles); an altitude adds 8.
 */
package run.recovery.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The accepted point's payload as bytes, before the session cipher seals them: encode rebuilds
 * the payload from the bytes, decode writes it, in the layout of RunCadenceCodec (a version
 * first, then the fields in declaration order; a null altitude or provider as a flag byte).
 */
public final class RunPointCodec implements PointPayloadCodec {
    /**
     * Written first by decode and checked first by encode; bytes of any other version are refused.
     */
    private static final int SCHEMA_VERSION = 1;

    @Override
    public RunPointPayload encode(byte[] payload) {
        try (DataInputStream input = new DataInputStream(new ByteArrayInputStream(payload))) {
            int version = input.readInt();
            if (version != SCHEMA_VERSION) {
                throw new IllegalArgumentException("Unsupported run point payload version: " + version);
            }
            double latitude = input.readDouble();
            double longitude = input.readDouble();
            // A false flag means null, and no value bytes follow it.
            Double altitudeMeters = input.readBoolean() ? input.readDouble() : null;
            float accuracyMeters = input.readFloat();
            String provider = input.readBoolean() ? input.readUTF() : null;
            // Java evaluates arguments left to right, so the four longs and two doubles are read
            // in the order decode writes them.
            RunPointPayload point = new RunPointPayload(latitude, longitude, altitudeMeters, accuracyMeters, provider,
                    input.readLong(), input.readLong(), input.readLong(), input.readLong(), input.readDouble(), input.readDouble());
            // available() on a byte array stream counts the bytes left, so a payload with extra
            // bytes is refused rather than read in part.
            if (input.available() != 0) {
                throw new IllegalArgumentException("Trailing bytes in run point payload");
            }
            return point;
        } catch (IOException error) {
            throw new IllegalArgumentException("Malformed run point payload", error);
        }
    }

    @Override
    public byte[] decode(RunPointPayload point) throws IOException {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); DataOutputStream output = new DataOutputStream(bytes)) {
            output.writeInt(SCHEMA_VERSION);
            output.writeDouble(point.getLatitude());
            output.writeDouble(point.getLongitude());
            output.writeBoolean(point.getAltitudeMeters() != null);
            if (point.getAltitudeMeters() != null) {
                output.writeDouble(point.getAltitudeMeters());
            }
            output.writeFloat(point.getAccuracyMeters());
            output.writeBoolean(point.getProvider() != null);
            if (point.getProvider() != null) {
                // writeUTF stores a two-byte length, so a provider longer than 65535 encoded bytes
                // throws UTFDataFormatException.
                output.writeUTF(point.getProvider());
            }
            output.writeLong(point.getLocationTimeMillis());
            output.writeLong(point.getElapsedRealtimeNanos());
            output.writeLong(point.getDurationMillis());
            output.writeLong(point.getActiveDurationMillis());
            output.writeDouble(point.getDistanceMeters());
            output.writeDouble(point.getCalories());
            // Flushing before toByteArray makes sure every written byte is in the array.
            output.flush();
            return bytes.toByteArray();
        }
    }
}
