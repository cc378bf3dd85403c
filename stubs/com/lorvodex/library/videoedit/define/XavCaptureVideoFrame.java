package com.lorvodex.library.videoedit.define;

/**
 * Stand-in for the video engine's camera frame (XavCaptureVideoFrame of the engine SDK, not served):
 * the fields RECapture hands to native code. The engine's enum types for the coded fields are not
 * known; each field here gives its int code through getValue().
 */
public class XavCaptureVideoFrame {
    /** What each of the engine's coded fields offers: its int code for native code. */
    public interface Code {
        int getValue();
    }

    public byte[] data;
    public int width;
    public int height;
    public Code pixelFormat;
    public Code rotation;
    public Code cameraFacing;
    public Code frameType;
    public Code coloeRange;
    public Code coloeSpace;
    public Code deviceRotation;
    public boolean saveAsImage;
    public String saveAsImageUUID;
    public int texID;
    public float[] transformMatrix;
}
