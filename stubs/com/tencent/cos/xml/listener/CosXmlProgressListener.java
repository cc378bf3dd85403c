// Stands in for CosXmlProgressListener of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): bytes done of total.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
