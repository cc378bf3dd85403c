package stream;

import com.facebook.common.internal.Preconditions;

import java.io.EOFException;
import java.io.IOException;

import java.io.InputStream;

public final class StreamUtils {
    public static void skipFully(InputStream stream, long bytesCount) throws IOException {
        // bytesCount must be non-negative.
        Preconditions.checkArgument(bytesCount >= 0);
        while (bytesCount > 0) {
            long skip = stream.skip(bytesCount);
            // skip can return 0 before end of stream, so reading one byte tells a stall from end
            // of stream. At end of stream the method throws, since bytes would be left unskipped.
            if (skip <= 0) {
                if (stream.read() == -1) {
                    throw new EOFException();
                } else {
                    skip = 1;
                }
            }
            bytesCount -= skip;
        }
    }
}
