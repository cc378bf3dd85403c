/*
 * Glide transcoder that turns a Bitmap resource into JPEG bytes at quality 100, the top of the 0
 * to 100 range, and wraps them in a ByteArrayResource; the options argument is ignored.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import app.bytes.ByteArrayResource;
import options.Options2;

import java.io.ByteArrayOutputStream;

public final class BitmapJpegTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;

    public final int quality;

    public BitmapJpegTranscoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    @Override
    public final Resource<byte[]> transcode(final Resource<Bitmap> toTranscode, final Options2 options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        toTranscode.get().compress(this.format, this.quality, stream);
        // Recycled only after compress has encoded the bitmap into the stream, since the bitmap
        // must not be used once its resource is released.
        toTranscode.recycle();
        return new ByteArrayResource(stream.toByteArray());
    }
}
