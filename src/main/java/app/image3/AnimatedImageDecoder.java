/*
 * Interface turning a ByteBuffer, or an int and long, into an AnimatedImage.
 */
package app.image3;

import app.gif.AnimatedImage;

import java.nio.ByteBuffer;

public interface AnimatedImageDecoder {
    AnimatedImage decode(ByteBuffer byteBuffer);

    AnimatedImage decodeFrame(int i, long j);
}
