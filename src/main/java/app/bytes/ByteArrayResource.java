/*
 * Wraps a non-null byte array as a Glide Resource whose reported size is the array length; recycle
 * does nothing, so the same array stays reachable through get.
 */
package app.bytes;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public final class ByteArrayResource implements Resource<byte[]> {

    public final byte[] data;

    public ByteArrayResource(byte[] bArr) {
        Preconditions.checkNotNull(bArr);
        data = bArr;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {
    }

}
