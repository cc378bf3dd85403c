/*
 * Wraps one ZeusViewer and one native handle (m_internalObject) so that callers can drive prefab
 * resources through Java methods. Most viewer wrappers take m_lock, check invalidFilter, forward
 * the call to the viewer and log the result through the native logger. When the check fails they
 * return a fallback value: false, -1 or an empty string. destroy takes the same lock, deletes the
 * viewer and then the native object, so a wrapper call and teardown never run at the same time.
 * The attachment map is a side store of caller values that is copied into clones.
 */
package com.lorvodex.library.videoedit.zeus.filter;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.globalModel.RERunTime;
import com.lorvodex.library.videoedit.zeus.utils.XavZeusUtils;
import com.zeus.zeusengine.ZeusViewer;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class XavZeusBaseFilter {

    /**
     * Native handle of the filter, where 0 means none; invalidObject tests it, setInternalObject
     * sets it and destroy resets it to 0.
     */
    protected long m_internalObject = 0L;
    protected ZeusViewer m_viewer = null;
    /**
     * Each instance creates its own lock, including a copy made from another filter, so clones
     * never block each other.
     */
    protected Lock m_lock = null;
    /**
     * Caller-keyed side values; being a HashMap it accepts null keys and values, and a duplicate
     * key replaces the earlier value.
     */
    protected HashMap<String, Object> m_attachmentMap = null;

    private static final String TAG = "XavZeusBaseFilter";

    /**
     * Any exception yields null, so a null result cannot tell a missing key from a stored null.
     */
    public Object getAttachment(String key) {
        try {
            return m_attachmentMap.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * HashMap.clone is shallow: the new map holds the same key and value objects, so a mutable
     * value changed through one filter is seen by the other. On failure a fresh empty map is
     * returned.
     */
    public Object cloneAttachmentMap() {
        try {
            return m_attachmentMap.clone();
        } catch (Exception e) {
            return new HashMap<String, Object>();
        }
    }

    public void setAttachment(String key, Object value) {
        try {
            m_attachmentMap.put(key, value);
        } catch (Exception e) {
            return;
        }

    }

    public void removeAttachment(String key) {
        try {
            m_attachmentMap.remove(key);
        } catch (Exception e) {
            return;
        }
    }

    public long getInternalObject() {
        return m_internalObject;
    }

    /**
     * Base filters have no native name; subclasses override this and still return "" while their
     * handle is 0.
     */
    public String getZeusFilterName() {
        return "";
    }

    public boolean invalidObject() {
        return m_internalObject == 0;
    }

    public ZeusViewer getViewer() {
        return m_viewer;
    }

    private native void nativeSetAndroidFilter(long internalObject, XavZeusBaseFilter androidFilter);
    private native void nativeDestroy(long internalObject);
    private native void nativeLogZeus(String info);

    /**
     * The viewer exists from construction on, but the filter stays invalid for viewer calls until
     * setInternalObject receives a nonzero handle.
     */
    public XavZeusBaseFilter() {
        m_lock = new ReentrantLock();
        m_attachmentMap = new HashMap<String, Object>();
        m_viewer = new ZeusViewer();
        m_viewer.zsCreateViewer(1, 0,0);
    }

    /**
     * Takes the viewer returned by zsCopyViewer instead of the source's reference, and a copy of
     * the attachments. m_internalObject is not copied and stays 0, so the copy fails invalidFilter
     * until a handle is set. If the source has no viewer, m_viewer stays null and both warnings
     * are logged.
     */
    public XavZeusBaseFilter(XavZeusBaseFilter other) {
        m_lock = new ReentrantLock();
        m_attachmentMap = new HashMap<String, Object>();
        if (other.m_viewer == null) {
            ComparisonHelper.logWarning(TAG, "XavZeusBaseFilter: other viewer is null");
        } else {
            m_viewer = other.m_viewer.zsCopyViewer();
        }
        if (m_viewer == null) {
            ComparisonHelper.logWarning(TAG, "XavZeusBaseFilter: copy viewer is null");
        }
        // Replaces the empty map created above with a shallow copy of the source's attachments.
        m_attachmentMap = (HashMap<String, Object>) other.cloneAttachmentMap();
    }

    /**
     * Subclasses override this so that their clone keeps the subclass type and its extra state.
     */
    @Override
    public XavZeusBaseFilter clone() {
        return new XavZeusBaseFilter(this);
    }

    /**
     * Both fields are cleared after release, so a second destroy does nothing and later wrapper
     * calls fail invalidFilter instead of touching a deleted viewer.
     */
    public void destroy() {
        m_lock.lock();
        if (m_viewer != null) {
            m_viewer.zsDeleteViewer();
            m_viewer = null;
            LogZeus("Call viewer delete complete!");
        }
        if (!invalidObject()) {
            nativeDestroy(m_internalObject);
            m_internalObject = 0;
        }
        m_lock.unlock();
    }

    /**
     * A zero handle only clears the field; a nonzero one also hands this Java object to the native
     * side.
     */
    public void setInternalObject(long internalObject) {
        m_internalObject = internalObject;
        if (invalidObject())
            return;
        nativeSetAndroidFilter(m_internalObject, this);
    }

    public void LogZeus(String info) {
        if (info.isEmpty())
            info = "";
        nativeLogZeus(info);
    }

    /**
     * Checks in order that the plugin is active, that the handle is nonzero and that the viewer
     * exists, logs the first failing reason and returns true when the filter is unusable.
     */
    public boolean invalidFilter() {
        if (!RERunTime.ZeusPlugin.isActive()) {
            LogZeus("Zeus is not active!");
            return true;
        }
        if (invalidObject()) {
            LogZeus("Internal object is null!");
            return true;
        }
        if (m_viewer == null) {
            LogZeus("viewer is null!");
            return true;
        }
        return false;
    }

    /**
     * The finally block releases m_lock even when the viewer call throws.
     */
    public boolean viewerSetProperty(int prefabHandle, String propertyName, String propertyValue, boolean isJsonValue) {
        m_lock.lock();
        try {
            if (invalidFilter())
                return false;
            boolean bRet = m_viewer.zsViewerSetPrefabProperties(prefabHandle, propertyName, propertyValue, isJsonValue);
            LogZeus(new StringBuilder().append("Call viewer set property complete! prefabHandle = ").append(prefabHandle).append(", propertyKey = ").append(propertyName).append(", propertyValue = ").append(propertyValue).append(", isJsonValue = ").append(isJsonValue).append(", return = ").append(bRet).toString());
            return bRet;
        } finally {
            m_lock.unlock();
        }
    }

    /**
     * Returning true only means the remove call was made, because nothing the viewer reports is
     * checked.
     */
    public boolean viewerRemoveResource(int prefabHandle) {
        m_lock.lock();
        try {
            if(invalidFilter())
                return false;
            m_viewer.zsViewerRemoveResource(prefabHandle);
            LogZeus("Call viewer remove resource complete!");
            return true;
        } finally {
            m_lock.unlock();
        }
    }

    /**
     * An invalid filter returns "", which callers cannot tell apart from an empty property value.
     */
    public String viewerGetPropertyValueWithIndex(int prefabHandle, int index, String propertyName) {
        m_lock.lock();
        try {
            if (invalidFilter())
                return "";
            String propertyValue = m_viewer.zsViewerGetPropertyValueWithIndex(prefabHandle, index, propertyName);
            LogZeus(new StringBuilder().append("Call viewer get f property complete! prefabHandle = ").append(prefabHandle).append(", index = ").append(index).append(", propertyName = ").append(propertyName).append(", return = ").append(propertyValue).toString());
            return propertyValue;
        } finally {
            m_lock.unlock();
        }
    }

    /**
     * The base filter has nothing to draw; subclasses override this to render into the given
     * framebuffer.
     */
    public boolean viewerRenderForTexture(int frameBufferID, int width, int height, int frameBufferType, boolean vFlip, long time, int videoWidth, int videoHeight, int rotateDegree) {
        return false;
    }

    /**
     * Takes m_lock, and every return path unlocks it, so this cannot race with destroy.
     */
    public boolean viewerHasActivePrefab(long time) {
        m_lock.lock();
        if (invalidFilter()) {
            m_lock.unlock();
            return false;
        }
        // Times for activity and rendering go through convertTime, while resource start and last
        // times use convertInterfaceTime.
        float ts = (float) XavZeusUtils.convertTime(time);
        boolean res = m_viewer.zsViewerHasActivePrefab(ts);
        LogZeus(new StringBuilder().append("Call viewer has active prefab! ").append(res?"true":"false").append(" ts:").append(ts).toString());
        m_lock.unlock();
        return res;
    }

    /**
     * An empty path returns -1 before the lock is taken; -1 is also returned for an invalid
     * filter, and otherwise the viewer's handle is returned. That handle is what the other
     * prefabHandle parameters expect.
     */
    public int viewerLoadResource(String filePath, long startTime, long lastTime, boolean isSpeedFile, boolean needPruneText) {
        if (filePath.isEmpty())
            return -1;
        m_lock.lock();
        try {
            if (invalidFilter())
                return -1;
            float convertStartTime = (float) XavZeusUtils.convertInterfaceTime(startTime);
            float convertLastTime = (float) XavZeusUtils.convertInterfaceTime(lastTime);
            // The log line is written before the load, so it appears even if the load call throws.
            LogZeus("Call viewer load resource complete! filepath = " + filePath + ", startTime = " + convertStartTime + ", lastTime = " + convertLastTime);
            int handle = m_viewer.zsViewerLoadResource(filePath, convertStartTime, convertLastTime, isSpeedFile, needPruneText);
            return handle;
        } finally {
            m_lock.unlock();
        }
    }

    /**
     * Returns without notice when the filter is invalid, so callers get no sign that nothing
     * changed.
     */
    public void viewerSetResourceStartTime(int prefabHandle, long startTime) {
        m_lock.lock();
        try {
            if (invalidFilter())
                return;
            float convertTime = (float) XavZeusUtils.convertInterfaceTime(startTime);
            m_viewer.zsViewerSetResourceStartTime(prefabHandle, convertTime);
            LogZeus("Call viewer set resource complete! startTime = " + convertTime);
        } finally {
            m_lock.unlock();
        }
    }

    /**
     * Mirrors viewerSetResourceStartTime for the end time.
     */
    public void viewerSetResourceLastTime(int prefabHandle, long lastTime) {
        m_lock.lock();
        try {
            if (invalidFilter())
                return;
            float convertTime = (float) XavZeusUtils.convertInterfaceTime(lastTime);
            m_viewer.zsViewerSetResourceLastTime(prefabHandle, convertTime);
            LogZeus("Call viewer set resource complete! lastTime = " + convertTime);
        } finally {
            m_lock.unlock();
        }
    }

    /**
     * Indexed form of viewerSetProperty; it has no isJsonValue flag.
     */
    public boolean viewerSetPropertyWithIndex(int prefabHandle, int index, String propertyName, String propertyValue) {
        m_lock.lock();
        try {
            if (invalidFilter())
                return false;
            boolean bRet = m_viewer.zsViewerSetPrefabPropertiesWithIndex(prefabHandle, index, propertyName, propertyValue);
            LogZeus(new StringBuilder().append("Call viewer set property complete! prefabHandle = ").append(prefabHandle).append(", index = ").append(index).append(", propertyKey = ").append(propertyName).append(", propertyValue = ").append(propertyValue).append(", return = ").append(bRet).toString());
            return bRet;
        } finally {
            m_lock.unlock();
        }
    }
}
