/*
 * Writes extended media metadata to an output stream, reads it back from a file as a key/value
 * map, and measures the size of the extend block stored in a file. Both write and read go through
 * ExtendInfoCodec. Videos get a sized box made of a size field, a type field, an identifier, JSON
 * and the map encoding. Pictures get raw JSON in 1024-byte chunks followed by map blocks. Reads
 * and length checks open a MediaFileReader on the path and close it before returning.
 */
package com.vivo.external_livephoto.mediaextendinfo;

import android.util.Log;

import androidx.annotation.Keep;

import app.log.AppLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import mediainfo.MediaFileReader;
import mediainfo.ExtendInfoCodec;
import mediainfo.VideoBoxConstants;
import mediainfo.StreamUtil;
import mediainfo.PicExtendConstants;
import mediainfo.VideoBoxTrailer;

@Keep
public class MediaExtendInfoUtil {
  /**
   * Key and value that appendExtendInfo adds to the caller's map before encoding, so every written
   * record carries them.
   */
  public static String VERSION = "version";
  public static int VERSIONCODE = 2101;
  public static final String CAMERA_JOINT_LIVEPHOTO = "com.android.camera.livephoto";
  public static final String CAMERA_JOINT_MOTIONCAPTURE = "com.android.camera.joint.motioncapture";
  public static final String CAMERA_JOINT_CONTINUOUSHOOT = "com.android.camera.joint.conshoot";
  public static final String CAMERA_JOINT_FULLVIEW = "com.android.camera.joint.fullview";
  public static final String CAMERA_JOINT_FULLVIEW_ORIENTATION = "com.android.camera.joint.fullview.orientation";
  public static final String CAMERA_JOINT_REFOCUS = "com.android.camera.joint.refocus";
  public static final String CAMERA_JOINT_REFOCUS_ALGO_SOURCE = "com.android.camera.joint.refocusAlgoSource";
  private static final String TAG = "_V_MediaExtendInfoUtil";

  /**
   * Returns the number of bytes accounted for, or 0 for a null stream or a null or empty map, in
   * which case the stream is left open. Otherwise the stream is always closed in finally and the
   * caller's map gains the version entry. ClassCastException propagates, while any other error is
   * logged and the length reached so far is returned.
   */
  public static int appendExtendInfo(OutputStream outStream, Map<String, Object> infos, boolean isVideoFormat) throws ClassCastException {
    int length = 0;
    if (isVideoFormat) {
      if (outStream == null) {
        AppLog.logWarn("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo outStream null!");
      } else if (infos != null && !infos.isEmpty()) {

        try {
          Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo  infos = " + infos);
          byte[] UUID_EXT_INFO = new byte[]{117, 117, 105, 100};
          byte[] extendInfos = VideoBoxConstants.EXTEND_UUID;
          // The extra 8 covers the 4-byte size field and the 4-byte type field, so the box size
          // counts its own header.
          length += extendInfos.length + 8;

          // Added before both encodings so the JSON and the map form both include the version.
          infos.put(VERSION, VERSIONCODE);
          byte[] data = ExtendInfoCodec.encodeJson(new JSONObject(infos));
          length += data.length;

          byte[] encoded = ExtendInfoCodec.encodeMap(infos);
          if (encoded != null) {
            length += encoded.length;
          }

          // total box size, big-endian
          byte[] boxSize = new byte[]{(byte) ((-16777216 & length) >> 24), (byte) ((16711680 & length) >> 16), (byte) ((65280 & length) >> 8), (byte) (255 & length)};
          // Writes size, type, identifier, JSON and map bytes in that order. Its return value
          // replaces the computed length. Example: a 300-byte total becomes the size bytes 0, 0,
          // 1, 44.
          length = ExtendInfoCodec.writeBlocks(outStream, boxSize, UUID_EXT_INFO, extendInfos, data, encoded);
        } catch (ClassCastException e) {
          throw e;
        } catch (Exception exception) {
          AppLog.logInfo("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo Error = " + exception);
        } finally {
          try {
            outStream.close();
          } catch (Exception exception) {
            AppLog.logInfo("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo Error2 = " + exception);
          }
        }
      } else {
        Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo empty infos ");
      }

      return length;
    } else {
      if (outStream == null) {
        AppLog.logWarn("_V_ExtendInfoForPic", "appendExtendInfo outStream null!");
      } else if (infos != null && !infos.isEmpty()) {
        try {
          Log.i("_V_ExtendInfoForPic", "appendExtendInfo  infos = " + infos);
          infos.put(VERSION, VERSIONCODE);

          byte[] data = ExtendInfoCodec.encodeJson(new JSONObject(infos));
          if (data != null && data.length > 0) {
            int dataLength = data.length;
            // JSON of 10240 bytes or more is skipped with a warning, but the map encoding below is
            // still written.
            if (dataLength > 0 && dataLength < 10240) {
              int bootOffset = 0;
              int bootIndex = 0;

              // write in chunks of 1024 bytes
              while (dataLength > bootOffset + 1024) {
                outStream.write(data, bootOffset, 1024);
                bootIndex++;
                bootOffset = bootIndex * 1024;
              }

              // Writes the tail left by the loop. Example: 2500 bytes go out as 0–1023 and
              // 1024–2047, then 452 bytes from 2048. With exactly 2048 bytes the strict comparison
              // stops after one chunk and this tail writes the second 1024.
              if (dataLength > bootOffset) {
                outStream.write(data, bootOffset, dataLength - bootOffset);
              }
              length += data.length;
            } else {
              AppLog.logWarn("_V_ExtendInfoForPic", "size " + dataLength + " over 10240 is not allowed to append!");
            }
          }

          byte[] encoded = ExtendInfoCodec.encodeMap(infos);
          if (encoded != null) {
            // Unlike the video path, the blocks' written size is added on top of the JSON bytes
            // already counted.
            length += ExtendInfoCodec.writeBlocks(outStream, encoded);
          }
        } catch (ClassCastException e) {
          throw e;
        } catch (Exception exception) {
          AppLog.logInfo("_V_ExtendInfoForPic", "appendExtendInfo Error = " + exception);
        } finally {
          try {
            outStream.close();
          } catch (Exception exception) {
            AppLog.logInfo("_V_ExtendInfoForPic", "appendExtendInfo Error2 = " + exception);
          }
        }
      } else {
        Log.i("_V_ExtendInfoForPic", "appendExtendInfo empty infos ");
      }

      return length;
    }
  }

  /**
   * Returns null when the file has no extend info or lacks the key. Each call decodes the whole
   * map again.
   */
  public static Object getExtendInfo(String filePath, String key) {
    Log.i("_V_MediaExtendInfoUtil", "getExtendInfo key=" + key);
    Map<String, Object> infos = getExtendInfos(filePath);
    Object result = null;
    if (infos != null && !infos.isEmpty()) {
      result = infos.get(key);
    }

    return result;
  }

  /**
   * Returns whatever decodeMap produces. If opening or decoding throws, it returns the empty map
   * created here, so a failure looks the same as a file with no info.
   */
  public static Map<String, Object> getExtendInfos(String filePath) {
    Log.d("_V_MediaExtendInfoUtil", "getExtendInfos filePath=" + filePath);
    Map<String, Object> result = new HashMap<>();
    MediaFileReader reader = null;

    try {
      reader = new MediaFileReader(filePath);
      result = ExtendInfoCodec.decodeMap(reader);
    } catch (Exception exception) {
      AppLog.logInfo("_V_MediaExtendInfoUtil", "getExtendInfos Error=" + exception);
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Exception exception) {
        AppLog.logInfo("_V_MediaExtendInfoUtil", "getExtendInfos Error2=" + exception);
      }
    }

    return result;
  }

  /**
   * A missing file makes the reader constructor throw FileNotFoundException straight to the
   * caller. Other failures return 0 or a partial sum. The sum starts at the offset found for the
   * extend block, adds 11 + 2 + 19 per stream for the header, and adds 10 plus the data length for
   * each stream. Example: from 0 with streams of 100 and 50 bytes the sum is 11, then 51, then
   * 161, then 221.
   */
  public static int getMediaExtendLength(String filePath, boolean isVideoFormat) throws FileNotFoundException {
    int length = 0;
    MediaFileReader reader = new MediaFileReader(filePath);

    if (isVideoFormat) {
      byte[] beginHeadBuffer = VideoBoxTrailer.BEGIN_HEAD;
      byte[] endHeadBuffer = VideoBoxTrailer.END_HEAD;

      int startBlockOffset;
      try {
        startBlockOffset = ExtendInfoCodec.findExtendOffset(reader, true);
        int streamNum = StreamUtil.readStreamCount(reader, startBlockOffset);
        // With zero streams the result is just the offset returned by findExtendOffset.
        if (streamNum != 0) {
          ArrayList<StreamUtil.StreamInfo> streamInfos = StreamUtil.readStreamInfos(reader, streamNum, startBlockOffset);
          // On a count mismatch the offset is returned without adding any stream sizes.
          if (streamInfos.size() != streamNum) {
            AppLog.logInfo("_V_ExtendStreamForVBF", "<getMediaExtendLength> streamCount is not equal to streamInfo size");
          } else {
            startBlockOffset += 11;
            startBlockOffset = streamNum * 19 + (startBlockOffset + 2);
            try {
              Iterator<StreamUtil.StreamInfo> streamInfoIterator = streamInfos.iterator();
              while (streamInfoIterator.hasNext()) {
                StreamUtil.StreamInfo streamInfo = streamInfoIterator.next();
                startBlockOffset = startBlockOffset + 8 + 1 + 1;
                startBlockOffset += streamInfo.dataLength;
              }

              long endBlockOffset = reader.size();
              endBlockOffset -= beginHeadBuffer.length;
              endBlockOffset -= endHeadBuffer.length;
              endBlockOffset -= (long) startBlockOffset;
              // Seeks back from the end of the file by both marker lengths plus the accumulated
              // size, then reads the two markers. The begin marker is checked at index 0 and the
              // end marker at index 4. Only when both match are the marker lengths and 4 more
              // bytes added.
              reader.seek(endBlockOffset);

              byte[] bytes = reader.readBytes(beginHeadBuffer.length + endHeadBuffer.length);
              if (StreamUtil.checkBytes(beginHeadBuffer, bytes, 0, "BOX format Check failure") && StreamUtil.checkBytes(endHeadBuffer, bytes, 4, "BOX format Check failure")) {
                startBlockOffset += beginHeadBuffer.length;
                startBlockOffset += endHeadBuffer.length;
                startBlockOffset += 4;
              }
            } catch (Exception exception) {
              AppLog.logInfo("_V_ExtendStreamForVBF", "<getMediaExtendLength> " + exception);
            }
          }
        }
      } catch (Exception exception) {
        // Any failure locating or reading the stream table reports a length of 0.
        startBlockOffset = 0;
        AppLog.logInfo("_V_ExtendStreamForVBF", "<getMediaExtendLength> " + exception);
      }

      length = startBlockOffset;
    } else {
      int headLength = PicExtendConstants.HEAD_LENGTH;

      int extendBlockBeginOffset;
      try {
        extendBlockBeginOffset = ExtendInfoCodec.findExtendOffset(reader, false);
        int streamNum = StreamUtil.readStreamCount(reader, extendBlockBeginOffset);
        if (streamNum != 0) {
          ArrayList<StreamUtil.StreamInfo> streamInfos = StreamUtil.readStreamInfos(reader, streamNum, extendBlockBeginOffset);
          // The picture path performs no marker check, so its length is the header plus the stream
          // sizes only.
          if (streamInfos.size() == streamNum) {
            extendBlockBeginOffset += 11;
            extendBlockBeginOffset = streamNum * 19 + (extendBlockBeginOffset + 2);
            try {
              Iterator<StreamUtil.StreamInfo> streamInfoIterator = streamInfos.iterator();

              while (streamInfoIterator.hasNext()) {
                StreamUtil.StreamInfo streamInfo = streamInfoIterator.next();
                extendBlockBeginOffset = extendBlockBeginOffset + 8 + 1 + 1;
                extendBlockBeginOffset += streamInfo.dataLength;
              }
            } catch (Exception e) {
              AppLog.logInfo("_V_ExtendStreamForPic", "<getMediaExtendLength> " + e);
            }
          } else {
            AppLog.logInfo("_V_ExtendStreamForPic", "<getMediaExtendLength> streamCount is not equal to streamInfo size");
          }
        }
      } catch (Exception e) {
        extendBlockBeginOffset = 0;
        AppLog.logInfo("_V_ExtendStreamForPic", "<getMediaExtendLength> " + e);
      }

      length = extendBlockBeginOffset;
    }

    try {
      // Close failures are only logged and do not change the returned length.
      reader.close();
    } catch (IOException e) {
      AppLog.logInfo("_V_MediaExtendInfoUtil", "<getMediaExtendLength> reader close failed");
    }

    return length;
  }
}
