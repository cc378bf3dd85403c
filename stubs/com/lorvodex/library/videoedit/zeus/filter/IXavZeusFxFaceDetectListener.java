package com.lorvodex.library.videoedit.zeus.filter;

import com.zeus.zeusengine.ZeusAIHelper;

/**
 * Stand-in for the video engine's face-detect callback (engine SDK, not served): the counts and
 * each result of one rendered frame, type 1 for faces and 8 for hands.
 */
public interface IXavZeusFxFaceDetectListener {
    void notifyFaceCount(int faceCount);

    void notifyHandCount(int handCount);

    void notifyFaceInfo(ZeusAIHelper.Zs_AiFaceInfo info, int type, int index);
}
