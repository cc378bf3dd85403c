// Stands in for InitMultipleUploadListener of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): told when a
// sliced upload starts. The stand-in's uploads are single local copies, so it is never told.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

public interface InitMultipleUploadListener {
    void onSuccess(InitiateMultipartUpload initiateMultipartUpload);
}
