/*
 * Forwards batch upload events to JavaScript as device events, using the first upload key to find
 * the matching record in the shared VideoBridge.uploadsById map. Each onSuccess appends the file's
 * details to that record's fileIds array, and onComplete then emits the collected array with the
 * upload id. onProgress and onFailed emit progress or error with the id. onComplete and onFailed
 * end an upload by removing the map entry and clearing the key list, so onSuccess results must
 * arrive before onComplete to be included. Events are sent only while the React context has an
 * active Catalyst instance.
 */
package app.bridge10;

import app.bridge.util.JsonConverter;
import app.diagnostics.BridgeEventType;
import app.log.AppLog;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorvodex.uploader.api.BatchResult;
import com.lorvodex.uploader.api.BatchUploadListener;
import com.lorvodex.uploader.api.CloudType;
import com.lorvodex.uploader.api.MixedToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoUploadListener implements BatchUploadListener {
    /**
     * Only written to the log when the upload completes.
     */
    public final String label;
    /**
     * May be null, in which case events are dropped and only logging happens.
     */
    public final ReactContext reactContext;
    /**
     * Only element 0 is used, as the key into VideoBridge.uploadsById. onProgress, onFailed and
     * onSuccess read it without a size check, so the list must be non-empty when they run, while
     * onComplete returns early on an empty list.
     */
    public final List<String> uploadKeys;

    public VideoUploadListener(List<String> uploadKeys, String str, ReactApplicationContext reactApplicationContext) {
        this.uploadKeys = uploadKeys;
        this.label = str;
        this.reactContext = reactApplicationContext;
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public final void onStart(BatchResult result) {
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public final void onStart() {
        // Delegates to the interface's default implementation, as onTokenAccessed does.
        BatchUploadListener.DefaultImpls.onStart(this);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public final void onTokenAccessed(MixedToken token) {
        BatchUploadListener.DefaultImpls.onTokenAccessed(this, token);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public final void onProgress(double progress) {
        HashMap hashMap = new HashMap();
        hashMap.put("progress", Double.valueOf(progress));
        UploadRecord uploadRecord = VideoBridge.uploadsById.get(this.uploadKeys.get(0));
        AppLog.logDebug("VideoBridge", "upload " + (uploadRecord != null ? uploadRecord.uploadId : null));
        String uploadId;
        // A missing record or id falls back to an empty string, so the event always carries
        // uploadId. For example, progress 0.5 for id u1 emits {progress: 0.5, uploadId: u1}.
        if (uploadRecord == null || (uploadId = uploadRecord.uploadId) == null) {
            uploadId = "";
        }
        hashMap.put("uploadId", uploadId);
        JSONObject jsonObj;
        try {
            // If building the object fails, an empty object is emitted instead.
            jsonObj = new JSONObject().put("progress", progress).put("uploadId", uploadId);
        } catch (JSONException e) {
            jsonObj = new JSONObject();
        }
        String type = BridgeEventType.UPLOAD_PROGRESS.getType();
        ReactContext reactContext = this.reactContext;
        if (reactContext != null) {
            // Without an active Catalyst instance the JS module is unavailable, so the event is
            // skipped.
            if (reactContext.hasActiveCatalystInstance()) {
                emit:
                {
                    WritableNativeMap params;
                    // A conversion failure prints the stack trace and breaks out of the block,
                    // skipping the emit but still reaching the final log line.
                    try {
                        params = JsonConverter.toWritableMap(jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break emit;
                    }
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(type, params);
                }
            }
        }
        AppLog.logDebug("VideoBridge", "upload file onprogress: " + progress);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public final void onComplete(List<BatchResult> result, List<BatchResult> crossCloudComplete) {
        try {
            List<String> list = this.uploadKeys;
            // An empty key list, as left by an earlier onComplete or onFailed, ends the call
            // without emitting anything.
            if (list.size() <= 0) {
                return;
            }
            ConcurrentHashMap concurrentHashMap = VideoBridge.uploadsById;
            UploadRecord uploadRecord = (UploadRecord) concurrentHashMap.get(list.get(0));
            AppLog.logDebug("VideoBridge", "upload " + this.label);
            HashMap hashMap = new HashMap();
            JSONArray fileIds;
            if (uploadRecord == null || (fileIds = uploadRecord.fileIds) == null) {
                fileIds = new JSONArray();
            }
            hashMap.put("fileIds", fileIds);
            String uploadId;
            if (uploadRecord == null || (uploadId = uploadRecord.uploadId) == null) {
                uploadId = "";
            }
            hashMap.put("uploadId", uploadId);
            JSONObject jSONObject = new JSONObject();
            Object fileIdList;
            // The payload takes the array that onSuccess filled, or an empty list when no record
            // exists.
            if (uploadRecord == null || (fileIdList = uploadRecord.fileIds) == null) {
                fileIdList = new ArrayList<>();
            }
            jSONObject.put("fileIds", fileIdList);
            String uploadId2 = uploadRecord != null ? uploadRecord.uploadId : null;
            jSONObject.put("uploadId", uploadId2 != null ? uploadId2 : "");
            String type = BridgeEventType.UPLOAD_COMPLETED.getType();
            ReactContext reactContext = this.reactContext;
            if (reactContext != null) {
                if (reactContext.hasActiveCatalystInstance()) {
                    emit:
                    {
                        WritableNativeMap params;
                        try {
                            params = JsonConverter.toWritableMap(jSONObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break emit;
                        }
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(type, params);
                    }
                }
            }
            AppLog.logDebug("VideoBridge", "upload file success, fileId: " + (uploadRecord != null ? uploadRecord.uploadId : null));
            // Cleanup runs after the payload is emitted and is reached only if no JSONException
            // was thrown earlier.
            concurrentHashMap.remove(list.get(0));
            list.clear();
            AppLog.logDebug("VideoBridge", "remove " + uploadRecord + ", uploadMap is: " + concurrentHashMap);
        } catch (JSONException e) {
            // A JSONException from building the payload escapes unchecked, and the map entry and
            // key list are then left in place.
            throw rethrow(e);
        }
    }

    /**
     * Unlike onComplete, this method has no empty-list check, and errorMsg is only logged while
     * error is sent to JavaScript.
     */
    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public final void onFailed(String error, String errorMsg, BatchResult crossCloudFailed) {
        HashMap hashMap = new HashMap();
        ConcurrentHashMap<String, UploadRecord> concurrentHashMap = VideoBridge.uploadsById;
        List<String> list = this.uploadKeys;
        UploadRecord uploadRecord = concurrentHashMap.get(list.get(0));
        AppLog.logDebug("VideoBridge", "upload " + (uploadRecord != null ? uploadRecord.uploadId : null));
        hashMap.put("error", error);
        String uploadId;
        if (uploadRecord == null || (uploadId = uploadRecord.uploadId) == null) {
            uploadId = "";
        }
        hashMap.put("uploadId", uploadId);
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject().put("error", error).put("uploadId", uploadId);
        } catch (JSONException e) {
            jSONObject = new JSONObject();
        }
        String type = BridgeEventType.UPLOAD_ERROR.getType();
        ReactContext reactContext = this.reactContext;
        if (reactContext != null) {
            if (reactContext.hasActiveCatalystInstance()) {
                emit:
                {
                    WritableNativeMap params;
                    try {
                        params = JsonConverter.toWritableMap(jSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break emit;
                    }
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(type, params);
                }
            }
        }
        AppLog.logDebug("VideoBridge", "upload file failed, errcode: " + error + ", errmsg: " + errorMsg);
        // Failure ends the upload the same way completion does: the record leaves the shared map
        // and the key list is emptied.
        concurrentHashMap.remove(list.get(0));
        list.clear();
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public final void onSuccess(BatchResult result) {
        try {
            String fileId = result.getFileId();
            // A result without a file id is ignored entirely.
            if (fileId != null) {
                JSONObject jSONObject = new JSONObject();
                // cdnlink is added only when the cloud code differs from the ROS ordinal; for a
                // ROS result the object has fileId but no cdnlink.
                if ((result.getCloudCode() == CloudType.ROS.ordinal() ? 1 : 0) == 0) {
                    jSONObject.put("cdnlink", fileId);
                }
                String uploadSource = result.getUploadSource();
                if (uploadSource == null) {
                    uploadSource = "";
                }
                jSONObject.put("cloudType", uploadSource);
                jSONObject.put("bizCode", result.getBizCode());
                jSONObject.put("cloudCode", result.getCloudCode());
                jSONObject.put("scene", result.getScene());
                jSONObject.put("fileId", fileId);
                jSONObject.put("previewUrl", result.getPreviewUrl());
                jSONObject.put("staticUrl", result.getStaticUrl());
                // Appends to the record's array, which onComplete later emits; with no record the
                // details are only logged.
                UploadRecord uploadRecord = VideoBridge.uploadsById.get(this.uploadKeys.get(0));
                if (uploadRecord != null) {
                    JSONArray fileIds = uploadRecord.fileIds;
                    if (fileIds != null) {
                        fileIds.put(jSONObject);
                    }
                }
                AppLog.logDebug("VideoBridge", "upload " + fileId);
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original exception propagates
        // unchanged. The RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
