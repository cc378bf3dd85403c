// Stands in for TransferManager of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): starts an upload task on the
// stand-in service, which writes the object to a local folder under the app's files dir.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

public class TransferManager {
    private final CosXmlSimpleService service;
    private final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLUploadTask upload(PutObjectRequest request, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, request, uploadId);
        service.execute(task::run);
        return task;
    }
}
