/*
 * Declares JNI entry points for HEIF data: one returns an int array for an encoded buffer and its
 * length, and two return byte arrays, one of them taking further float and int array arguments.
 * Their bodies are native, and loaded is only declared here.
 */
package com.elvatix.xyheif;

public class HeifDecoderNative {
    public static boolean loaded;

    public static native byte[] jniHeifGainMapStartDecode(byte[] data, long length, int width, int height, int sampleSize, int format, int rotation, int[] outWidth, int[] outHeight, int[] outGainMapSize, float[] gainMapMin, float[] gainMapMax, float[] gamma, float[] offsetSdr, float[] offsetHdr, float[] hdrCapacityMin, float[] hdrCapacityMax, int[] outInfo, int offset, int flags);

    public static native int[] jniHeifGetWidthHeight(byte[] data, long length);

    public static native byte[] jniHeifStartDecode(byte[] data, long length, int width, int height, int sampleSize, int format, int[] outWidth, int[] outHeight, int rotation, int quality, int[] outInfo, int offset, int flags);
}
