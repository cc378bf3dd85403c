// Stands in for QCloudLifecycleCredentials of the Tencent Cloud core library (com.qcloud.cos:qcloud-foundation, not served):
// credentials with a validity window.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    boolean isValid();
}
