// Stands in for COSXMLUploadTask of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): one upload
// run by the stand-in service (a local copy). Its outcome is kept until a result listener is set, so a listener
// set after the task has finished still hears it; a cancel before the end answers USER_CANCELLED.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final PutObjectRequest request;
    private final String uploadId;
    private InitMultipleUploadListener initMultipleUploadListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private boolean done;
    private boolean cancelled;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask(CosXmlSimpleService service, PutObjectRequest request, String uploadId) {
        this.service = service;
        this.request = request;
        this.uploadId = uploadId;
    }

    void run() {
        synchronized (this) {
            if (done) return;
        }
        CosXmlResult r = null;
        CosXmlClientException ce = null;
        CosXmlServiceException se = null;
        try {
            r = service.putObject(request);
        } catch (CosXmlClientException e) {
            ce = e;
        } catch (CosXmlServiceException e) {
            se = e;
        }
        CosXmlProgressListener progress;
        synchronized (this) {
            if (done) return;
            progress = progressListener;
        }
        if (r != null && progress != null) {
            long length = new java.io.File(r.accessUrl).length();
            progress.onProgress(length, length);
        }
        finish(r, ce, se);
    }

    private void finish(CosXmlResult r, CosXmlClientException ce, CosXmlServiceException se) {
        CosXmlResultListener listener;
        synchronized (this) {
            if (done) return;
            done = true;
            result = r;
            clientException = ce;
            serviceException = se;
            listener = resultListener;
        }
        if (listener != null) deliver(listener);
    }

    private void deliver(CosXmlResultListener listener) {
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, clientException, serviceException);
        }
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
        this.initMultipleUploadListener = listener;
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean finished;
        synchronized (this) {
            resultListener = listener;
            finished = done;
        }
        if (finished && listener != null) deliver(listener);
    }

    public void cancel() {
        synchronized (this) {
            if (done || cancelled) return;
            cancelled = true;
        }
        finish(null, new CosXmlClientException(ClientErrorCode.USER_CANCELLED.getCode(), "canceled by user"), null);
    }
}
