/*
 * Runs face and hand detection through the viewer. create builds an instance only when the runtime
 * is loaded and the plugin is active, then attaches a new native handle. viewerRenderForTexture
 * pushes a texture into the viewer and renders it. It then reads face and hand counts and each
 * result from a ZeusAIHelper bound to the viewer's ID, and reports them to the listener. Rendering
 * does nothing without a listener.
 */
package com.lorvodex.library.videoedit.zeus.filter;

import com.lorvodex.library.videoedit.globalModel.RERunTime;
import com.lorvodex.library.videoedit.zeus.utils.XavZeusUtils;
import com.zeus.zeusengine.ZeusAIHelper;

public class XavZeusFxFaceDetect extends XavZeusBaseFilter {

    private static final String TAG = "XavZeusFxFaceDetect";

    /**
     * Clones get the same listener reference, so one listener can receive results from several
     * filters.
     */
    private IXavZeusFxFaceDetectListener m_listener = null;
    private ZeusAIHelper m_aiHelper = null;

    private static native long nativeNewInternalObject();
    private native String nativeGetZeusFilterName();

    /**
     * Returns null when the runtime is not loaded or the plugin is inactive; otherwise the filter
     * is valid as soon as the native handle is nonzero.
     */
    public static XavZeusFxFaceDetect create() {
        if(!RERunTime.isLoaded())
            return null;
        if (!RERunTime.ZeusPlugin.isActive())
            return null;
        XavZeusFxFaceDetect filter = new XavZeusFxFaceDetect();
        filter.setInternalObject(nativeNewInternalObject());
        return filter;
    }

    private XavZeusFxFaceDetect() {
        m_aiHelper = new ZeusAIHelper();
    }

    @Override
    public String getZeusFilterName() {
        if (invalidObject())
            return "";
        return nativeGetZeusFilterName();
    }

    public void setFaceDetectListener(IXavZeusFxFaceDetectListener listener) {
        m_listener = listener;
    }

    /**
     * Takes no lock; both times go through convertTime and are applied to this viewer's ID.
     */
    public void setAiTime(long startTime, long endTime) {
        if (invalidFilter())
            return;
        float convertStartTime = (float) XavZeusUtils.convertTime(startTime);
        float convertLastTime = (float) XavZeusUtils.convertTime(endTime);
        m_aiHelper.ZsViewerSetAiTime(m_viewer.zsGetViewerID(), convertStartTime, convertLastTime);
    }

    /**
     * m_lock is released before calling the base method, which takes the lock by itself. The
     * result is true when either the AI or a prefab is active at that time.
     */
    @Override
    public boolean viewerHasActivePrefab(long time) {
        m_lock.lock();
        if (invalidFilter()) {
            m_lock.unlock();
            return false;
        }
        float ts =(float) XavZeusUtils.convertTime(time);
        boolean isAiActive = m_aiHelper.ZsViewerisActiveAi(m_viewer.zsGetViewerID(), ts);
        LogZeus(new StringBuilder().append("Call viewer is active ai! ").append(isAiActive?"true":"false").append(" ts:").append(ts).toString());
        m_lock.unlock();
        return super.viewerHasActivePrefab(time) || isAiActive;
    }

    /**
     * Returns false, with the lock released, when the filter is invalid, when there is no listener
     * or when convertTextureFormat gives a negative (unknown) format. Detection results are only
     * read after the frame has been rendered.
     */
    @Override
    public boolean viewerRenderForTexture(int frameBufferID, int width, int height, int frameBufferType, boolean vFlip, long time, int videoWidth, int videoHeight, int rotateDegree) {
        m_lock.lock();
        if (invalidFilter()) {
            m_lock.unlock();
            return false;
        }
        if (m_listener == null) {
            m_lock.unlock();
            return false;
        }
        int zeusTextureType = XavZeusUtils.convertTextureFormat(frameBufferType);
        if (zeusTextureType < 0) {
            m_lock.unlock();
            return false;
        }
        double ts = XavZeusUtils.convertTime(time);
        LogZeus("face detect start");
        m_viewer.zsResizeViewer(width, height);
        // The vertical flip flag is passed inverted, so vFlip=true reaches the viewer as false.
        m_viewer.zsViewerOnTexture(frameBufferID, width, height, 0, zeusTextureType, videoWidth, videoHeight, rotateDegree, !vFlip, null);
        m_viewer.zsViewerRender(ts, true);
        int faceCount = m_aiHelper.ZsViewerGetNumFace(m_viewer.zsGetViewerID());
        LogZeus("face detect face count = " + faceCount);
        // The count is reported before the per-item results, so the listener knows how many
        // notifyFaceInfo calls will follow.
        m_listener.notifyFaceCount(faceCount);
        for (int i = 0; i < faceCount; ++i) {
            // A new info object is used for each result, so the listener may keep the reference.
            ZeusAIHelper.Zs_AiFaceInfo face = new ZeusAIHelper.Zs_AiFaceInfo();
            // The second argument, 1 here and 8 in the hand loop, is also passed to the listener
            // so it can tell faces from hands.
            m_aiHelper.ZsViewerGetAiResult(m_viewer.zsGetViewerID(), 1, i, face);
            m_listener.notifyFaceInfo(face, 1, i);
        }
        int handCount = m_aiHelper.ZsViewerGetNumHand(m_viewer.zsGetViewerID());
        LogZeus("face detect hand count = " + handCount);
        m_listener.notifyHandCount(handCount);
        for (int i = 0; i < handCount; ++i) {
            ZeusAIHelper.Zs_AiFaceInfo hand = new ZeusAIHelper.Zs_AiFaceInfo();
            m_aiHelper.ZsViewerGetAiResult(m_viewer.zsGetViewerID(), 8, i, hand);
            m_listener.notifyFaceInfo(hand, 8, i);
        }
        LogZeus("face detect end");
        m_lock.unlock();
        return true;
    }

    @Override
    public XavZeusBaseFilter clone() {
        return new XavZeusFxFaceDetect(this);
    }

    /**
     * Creates its own AI helper but shares the listener with the source.
     */
    private XavZeusFxFaceDetect(XavZeusFxFaceDetect other) {
        super(other);
        m_aiHelper = new ZeusAIHelper();
        m_listener = other.m_listener;
    }
}
