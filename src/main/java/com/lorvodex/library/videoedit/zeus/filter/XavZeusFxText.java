/*
 * Draws text prefabs through the viewer. viewerCreateText loads a prefab with a font and returns
 * the handle that the size, animation and base property methods take. viewerRenderForTexture draws
 * the current frame under m_lock. The text and animation calls check invalidFilter but do not take
 * m_lock. The static font setter works on the engine rather than on any instance.
 */
package com.lorvodex.library.videoedit.zeus.filter;

import com.lorvodex.library.videoedit.globalModel.RERunTime;
import com.lorvodex.library.videoedit.zeus.utils.XavZeusUtils;
import com.zeus.zeusengine.ZeusEngineApplication;
import com.zeus.zeusengine.ZeusPredefine;

public class XavZeusFxText extends XavZeusBaseFilter {

    private static final String TAG = "XavZeusFxText";

    private static native long nativeNewInternalObject();
    private native String nativeGetZeusFilterName();

    /**
     * Returns null when the runtime is not loaded or the plugin is inactive, like the face-detect
     * filter.
     */
    public static XavZeusFxText create() {
        if(!RERunTime.isLoaded())
            return null;
        if (!RERunTime.ZeusPlugin.isActive())
            return null;
        XavZeusFxText filter = new XavZeusFxText();
        filter.setInternalObject(nativeNewInternalObject());
        return filter;
    }

    /**
     * The implicit super() call creates the viewer; the native handle is attached afterwards by
     * create.
     */
    private XavZeusFxText() {
    }

    @Override
    public String getZeusFilterName() {
        if (invalidObject())
            return "";
        return nativeGetZeusFilterName();
    }

    /**
     * Returns -1 when either path is empty or the filter is invalid; otherwise it returns the
     * viewer's handle. bNataCamera is passed on but not logged.
     */
    public int viewerCreateText(String prefabPath, String ttfFilePath, long startTime, long lastTime, boolean bNotCache, boolean bNataCamera) {
        if (prefabPath.isEmpty() || ttfFilePath.isEmpty())
            return -1;
        if (invalidFilter())
            return -1;
        float convertStartTime = (float) XavZeusUtils.convertInterfaceTime(startTime);
        float convertLastTime = (float) XavZeusUtils.convertInterfaceTime(lastTime);
        int handle = m_viewer.zsViewerCreateText(prefabPath, ttfFilePath, convertStartTime, convertLastTime, bNotCache, bNataCamera);
        LogZeus(new StringBuilder().append("Call viewer create Text complete! return = ")
                .append(handle)
                .append(", prefabPath = ")
                .append(prefabPath)
                .append(", ttfFilePath = ")
                .append(ttfFilePath)
                .append(", startTime = ")
                .append(convertStartTime)
                .append(", lastTime = ")
                .append(convertLastTime)
                .append(", bNotCache = ")
                .append(bNotCache)
                .toString());
        return handle;
    }

    /**
     * Unlike the other methods, this goes straight to the viewer without an invalidFilter check.
     */
    public void viewerSetMaxTextSize(int maxTextSize) {
        m_viewer.zsSetMaxTextSize(1, maxTextSize);
    }

    /**
     * Returns 0 for an invalid filter, the same value a real zero size would give.
     */
    public float viewerGetTextSize(int prefabHandle, String sourceText) {
        if (invalidFilter())
            return 0;
        float result = m_viewer.zsViewerGetTextSize(prefabHandle, sourceText);
        LogZeus(new StringBuilder().append("Call viewer get text size complete! prefabHandle = ")
                .append(prefabHandle)
                .append(", propertyKey = ")
                .append(sourceText)
                .append(", return = ")
                .append(result)
                .toString());
        return result;
    }

    /**
     * Returns false for an invalid filter; otherwise it returns the viewer's own result.
     */
    public boolean viewerApplyAnimation(int prefabHandle, String animationFilePath, int animationFormType, ZeusPredefine.Zs_AnimationAid animationAid) {
        if (invalidFilter())
            return false;
        boolean bRet = m_viewer.zsViewerApplyAnimation(prefabHandle, animationFilePath, animationFormType, animationAid);
        LogZeus(new StringBuilder().append("Call viewer apply animation complete! prefabHandle = ")
                .append(prefabHandle)
                .append(",  animationPath = ")
                .append(animationFilePath)
                .append(", mode = ")
                .append(animationFormType)
                .append(", ret = ")
                .append(bRet?"true":"false")
                .toString());
        return bRet;
    }

    /**
     * Indexed form of viewerApplyAnimation for one target inside the prefab.
     */
    public boolean viewerApplyAnimationWithIndex(int prefabHandle, int targetIndex, String animationFilePath, int animationFormType, ZeusPredefine.Zs_AnimationAid animationAid) {
        if (invalidFilter())
            return false;
        boolean bRet = m_viewer.zsViewerApplyAnimationWithIndex(prefabHandle, targetIndex, animationFilePath, animationFormType, animationAid);
        LogZeus(new StringBuilder().append("Call viewer apply animation complete! prefabHandle = ")
                .append(prefabHandle)
                .append(", index = ")
                .append(targetIndex)
                .append(",  animationPath = ")
                .append(animationFilePath)
                .append(", mode = ")
                .append(animationFormType)
                .append(", ret = ")
                .append(bRet?"true":"false")
                .toString());
        return bRet;
    }

    /**
     * Returns silently when the filter is invalid.
     */
    public void viewerPauseAnimation2Origin(int prefabHandle){
        if (invalidFilter())
            return;
        m_viewer.zsViewerPauseAnimation2Origin(prefabHandle);
        LogZeus("Call viewer pause animation complete!");
    }

    /**
     * Counterpart of viewerPauseAnimation2Origin, with the same silent return.
     */
    public void viewerContinueAnimation(int prefabHandle) {
        if (invalidFilter())
            return;
        m_viewer.zsViewerContinueAnimation(prefabHandle);
        LogZeus("Call viewer continue animation complete!");
    }

    public boolean viewerDeleteAnimation(int prefabHandle) {
        if (invalidFilter())
            return false;
        boolean bRet = m_viewer.zsViewerDeleteAnimation(prefabHandle);
        LogZeus(new StringBuilder().append("Call viewer delete animation prefabHandle = ").append(prefabHandle).append(" complete! ret = ").append(bRet?"true":"false").toString());
        return bRet;
    }

    /**
     * Passes a fixed 0 as the middle argument, with the caller's index as the last.
     */
    public boolean viewerDeleteAnimationWithIndex(int prefabHandle, int index) {
        if (invalidFilter())
            return false;
        boolean bRet = m_viewer.zsViewerDeleteAnimationWithIndex(prefabHandle, 0, index);
        LogZeus(new StringBuilder().append("Call viewer delete animation prefabHandle = ").append(prefabHandle).append(", index = ").append(index).append(" complete! ret = ").append(bRet?"true":"false").toString());
        return bRet;
    }

    /**
     * Same steps as face detection up to the render, but needs no listener and reads no AI
     * results; false means the filter was invalid or the texture format was unknown.
     */
    @Override
    public boolean viewerRenderForTexture(int frameBufferID, int width, int height, int frameBufferType, boolean vFlip, long time, int videoWidth, int videoHeight, int rotateDegree) {
        m_lock.lock();
        if (invalidFilter()) {
            m_lock.unlock();
            return false;
        }
        int zeusTextureType = XavZeusUtils.convertTextureFormat(frameBufferType);
        if (zeusTextureType < 0) {
            m_lock.unlock();
            return false;
        }
        double ts = XavZeusUtils.convertTime(time);
        LogZeus("Text filter render start");
        m_viewer.zsResizeViewer(width, height);
        m_viewer.zsViewerOnTexture(frameBufferID, width, height, 0, zeusTextureType, videoWidth, videoHeight, rotateDegree, !vFlip, null);
        m_viewer.zsViewerRender(ts, true);
        LogZeus("Text filter render end");
        m_lock.unlock();
        return true;
    }

    @Override
    public XavZeusBaseFilter clone() {
        return new XavZeusFxText(this);
    }

    /**
     * Copies only the base state: the viewer copy and the attachments.
     */
    private XavZeusFxText(XavZeusFxText other) {
        super(other);
    }

    /**
     * Static call that needs no instance, viewer or handle.
     */
    public static boolean engineSetDefaultFontPath(String defaultFontPath) {
        return ZeusEngineApplication.zsEngineSetDefaultFontPath(1, defaultFontPath);
    }

}
