package com.zeus.zeusengine;

/**
 * Stand-in for the Zeus effect engine's AI detection helper (native, not served): with no engine
 * nothing is detected, so AI is never active and no face or hand is found.
 */
public class ZeusAIHelper {
    /** One detection result the engine fills in. */
    public static class Zs_AiFaceInfo {
    }

    public void ZsViewerSetAiTime(int viewerId, float startTime, float lastTime) {
    }

    public boolean ZsViewerisActiveAi(int viewerId, float timestamp) {
        return false;
    }

    public int ZsViewerGetNumFace(int viewerId) {
        return 0;
    }

    public int ZsViewerGetNumHand(int viewerId) {
        return 0;
    }

    public void ZsViewerGetAiResult(int viewerId, int type, int index, Zs_AiFaceInfo result) {
    }
}
