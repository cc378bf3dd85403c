/*
 * Decodes HEIF bytes into Android Bitmaps through a native decoder, covering dimensions, main
 * pixels and, from API 34, an HDR gain map. decodeBitmap first checks the input and loads the
 * native library once, using the shared HeifDecoderNative.loaded flag. The native side then fills
 * one-element out-arrays with size and color space, and the returned pixel bytes are copied into a
 * bitmap from createBitmap. Finally it attaches whatever decodeGainmap returns. readWidthHeight is
 * a separate size probe over a stream.
 */
package heif;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.Gainmap;
import android.os.Build;
import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.elvatix.xyheif.HeifDecoderNative;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import kotlin.io.ByteStreamsKt;

public final class HeifDecoderHelper {

    /**
     * From API 26, an id of 7 gives DISPLAY_P3 and any other id gives sRGB, with the bitmap marked
     * as having alpha. Older releases ignore colorSpaceId and use the default color space.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, int colorSpaceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Bitmap.createBitmap(width, height, config, true,
                    ColorSpace.get(colorSpaceId == 7 ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
        }
        return Bitmap.createBitmap(width, height, config);
    }

    public static int[] readWidthHeight(InputStream inputStream) throws IOException {
        // Reads the stream to its end, so it is exhausted afterwards and must be reopened for a
        // decode.
        byte[] byteArray = ByteStreamsKt.readBytes(inputStream);
        if (byteArray.length == 0) throw new IOException("inputStreamToByteArray=> Invalid InputFile");
        // Load the native decoder only once
        if (!HeifDecoderNative.loaded) {
            System.loadLibrary("");
            HeifDecoderNative.loaded = true;
        }
        // The first two entries are width and height; a null result becomes an IOException.
        int[] buffWidthHeight = HeifDecoderNative.jniHeifGetWidthHeight(byteArray, byteArray.length);
        if (buffWidthHeight == null) {
            throw new IOException("getBuffWidthHeight=> Heif get width and height info Fail");
        }
        Log.d("HeifDecoderHelper", "heifToBmp->width: " + buffWidthHeight[0] + ",height:" + buffWidthHeight[1]);
        return buffWidthHeight;
    }

    /**
     * Returns null instead of throwing for each rejected case: empty input, empty pixel data,
     * non-positive size, no channels, or a full-HDR or transition display ratio below 1.
     */
    @SuppressLint("Range")
    public static Gainmap decodeGainmap(byte[] byteArray, int offset, int length, int width, int height, int inSampleSize, int options, int androidVersion) {
        Gainmap gainmap;
        Gainmap fallback;
        if (byteArray.length == 0) {
            Log.d("HeifDecoderHelper", "getGainMapInfo() error, invalid byteArray, return gainmap null.");
            return null;
        }
        // These one-element and three-element arrays are out-parameters that the native decoder
        // fills. The three-element ones hold one value per color channel, in the order the Gainmap
        // setters take them.
        int[] widthOut = new int[1];
        int[] heightOut = new int[1];
        int[] channelOut = new int[1];
        int[] colorSpaceOut = new int[1];
        float[] ratioMin = new float[3];
        float[] ratioMax = new float[3];
        float[] gamma = new float[3];
        float[] epsilonSdr = new float[3];
        float[] epsilonHdr = new float[3];
        float[] displayRatioOut = new float[1];
        float[] minDisplayRatioOut = new float[1];
        byte[] gainmapData = HeifDecoderNative.jniHeifGainMapStartDecode(byteArray, byteArray.length, offset, length, width, height, inSampleSize, widthOut, heightOut, channelOut, ratioMin, ratioMax, gamma, epsilonSdr, epsilonHdr, displayRatioOut, minDisplayRatioOut, colorSpaceOut, options, androidVersion);
        int gainmapWidth = widthOut[0];
        int gainmapHeight = heightOut[0];
        int channel = channelOut[0];
        int colorSpaceId = colorSpaceOut[0];
        float displayRatio = displayRatioOut[0];
        float minDisplayRatio = minDisplayRatioOut[0];
        // Nothing is allocated unless the pixel data is non-empty and both sizes are positive.
        if (gainmapData.length != 0 && gainmapWidth > 0 && gainmapHeight > 0) {
            if (channel <= 0) {
                fallback = null;
            } else if (displayRatio < 1.0f) {
                fallback = null;
            } else if (minDisplayRatio < 1.0f) {
                fallback = null;
            } else {
                // One channel is stored as ALPHA_8 at one byte per pixel, anything else as
                // ARGB_8888 at four. copyPixelsFromBuffer throws if the buffer is short, so a 100
                // by 50 ARGB gain map needs at least 20000 bytes.
                Bitmap createBitmap = createBitmap(gainmapWidth, gainmapHeight, channel == 1 ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888, colorSpaceId);
                createBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(gainmapData));
                Bitmap bitmap = createBitmap;
                gainmap = new Gainmap(bitmap);
                gainmap.setRatioMin(ratioMin[0], ratioMin[1], ratioMin[2]);
                gainmap.setRatioMax(ratioMax[0], ratioMax[1], ratioMax[2]);
                gainmap.setGamma(gamma[0], gamma[1], gamma[2]);
                gainmap.setEpsilonSdr(epsilonSdr[0], epsilonSdr[1], epsilonSdr[2]);
                gainmap.setEpsilonHdr(epsilonHdr[0], epsilonHdr[1], epsilonHdr[2]);
                float fullHdrRatio = displayRatioOut[0];
                gainmap.setDisplayRatioForFullHdr(fullHdrRatio);
                float transitionRatio = minDisplayRatioOut[0];
                gainmap.setMinDisplayRatioForHdrTransition(transitionRatio);
                return gainmap;
            }
            Log.d("HeifDecoderHelper", "getGainMapInfo() error, channel = " + channel + ", rotationMin = " + ratioMin + ", rotationMax = " + ratioMax + ", gamma = " + gamma + ", epsilonSdr = " + epsilonSdr + ", epsilonHdr = " + epsilonHdr + ", displayRationForFullHdr = " + displayRatio + ", minDisplayRatioForHdrTransition = " + minDisplayRatio);
            return fallback;
        }
        Log.d("HeifDecoderHelper", "getGainMapInfo() error, gainmapData = " + gainmapData + ", gainmapWidth = " + gainmapWidth + ", gainmapHeight = " + gainmapHeight);
        return null;
    }

    /**
     * Any exception, including the IOExceptions raised inside, is caught, logged and turned into a
     * null return, so failure reaches callers as null.
     */
    public static Bitmap decodeBitmap(byte[] byteArray, Bitmap bitmap, int inSampleSize, int options, int decodeFlags, int androidVersion) throws IOException {
        try {
            if (byteArray.length == 0) {
                Log.d("HeifDecoderHelper", "fileInputStreamToByteArray=> Invalid InputFile");
                throw new IOException("fileInputStreamToByteArray=> Invalid InputFile");
            }
            // Load the native decoder only once
            if (!HeifDecoderNative.loaded) {
                System.loadLibrary("");
                HeifDecoderNative.loaded = true;
            }
            int[] widthOut = new int[1];
            int[] heightOut = new int[1];
            int[] colorSpaceOut = new int[1];
            // Zero offset, length and region sizes are passed; the decoder reports output size and
            // color space id through the out-arrays.
            byte[] bitmapData = HeifDecoderNative.jniHeifStartDecode(byteArray, byteArray.length, 0, 0, 0, 0, widthOut, heightOut, inSampleSize, options, colorSpaceOut, decodeFlags, androidVersion);
            int width = widthOut[0];
            int height = heightOut[0];
            int colorSpaceId = colorSpaceOut[0];
            if (width <= 0 || height <= 0) {
                Log.d("HeifDecoderHelper", "jniHeifStartDecode error, bitmapData = " + bitmapData + ", bitmapWidth = " + width + ", bitmapHeight = " + height);
                throw new IOException("jniHeifStartDecode error");
            }
            // A reused bitmap must be mutable and hold width times height times four bytes, or the
            // copy throws and null is returned. It keeps its own config and color space.
            if (bitmap == null) {
                bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888, colorSpaceId);
            }
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bitmapData));
            // Gainmap and setGainmap exist only from API 34; the result is passed to setGainmap
            // even when it is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Gainmap decodedGainmap = decodeGainmap(byteArray, 0, 0, 0, 0, inSampleSize, decodeFlags, androidVersion);
                if (decodedGainmap != null) {
                    Log.d("HeifDecoderHelper", "jniHeifStartDecode success, the gainmap decode normal, and the gainmap is: " + decodedGainmap);
                }
                bitmap.setGainmap(decodedGainmap);
            }
            return bitmap;
        } catch (Exception e) {
            ComparisonHelper.logError("HeifDecoderHelper", "the error is: " + e.getMessage());
            return null;
        }
    }
}
