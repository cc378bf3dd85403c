/*
 * Wraps one cloud-specific IUploader chosen from the token's cloud type and forwards every upload,
 * cancellation, listener and DNS call to it. The token and file are stored before the delegate is
 * built, because the factory passes those fields to each uploader constructor.
 */
package com.lorvodex.uploader.api;

import com.lorvodex.robuster.exception.RobusterClientException;
import com.lorvodex.robuster.exception.RobusterServiceException;

import java.util.Map;

import app.log.AppLog;
import app.log.LogBusiness;

public class RobusterUploader {

    private static final String TAG = "Robuster" ;
    private final IUploader mUploader;
    private final MixedToken uploaderToken;
    private final UploadableFile file;

    public RobusterUploader(MixedToken fileMeta, UploadableFile file, UploadConfig uploadConfig, boolean fastFailover, boolean isAccelerationUpload) {
        uploaderToken = fileMeta;
        this.file = file;
        // Runs after the two assignments above; if moved earlier, create would hand a null token
        // and file to the uploader.
        mUploader = create(fileMeta.getCloudType(), uploadConfig, fastFailover, isAccelerationUpload);
    }

    /**
     * Reads the delegate's public isCanceled field rather than keeping a flag of its own.
     */
    public boolean isCanceled() {
        return mUploader.isCanceled;
    }

    /**
     * Reads the process-wide configuration, not the token or the delegate, so every instance gives
     * the same answer.
     */
    public boolean supportHttps() {
        return RobusterConfiguration.INSTANCE.isHttps();
    }

    /**
     * Matches the integer against CloudType ordinals. QINIU builds a QiniuUploader, while QCLOUD
     * and ROS share CosXmlUploader but each passes its own CloudType. Any other value yields an
     * UnknownUploader that ignores the config and both flags. For example, a token whose
     * getCloudType returns CloudType.ROS.ordinal() gets a CosXmlUploader tagged ROS.
     */
    public IUploader create(int cloudType, UploadConfig uploadConfig, boolean fastFailover, boolean isAccelerationUpload) {
        AppLog.logDebug(LogBusiness.CAPA_LOG, "Uploader-" + TAG, "create cloudType=" + cloudType);
        if (cloudType == CloudType.QINIU.ordinal()) {
            return new QiniuUploader(uploaderToken, file, CloudType.QINIU, uploadConfig);
        } else if (cloudType == CloudType.QCLOUD.ordinal()) {
            return new CosXmlUploader(uploaderToken, file, CloudType.QCLOUD, uploadConfig, fastFailover, isAccelerationUpload);
        } else if (cloudType == CloudType.ROS.ordinal()) {
            return new CosXmlUploader(uploaderToken, file, CloudType.ROS, uploadConfig, fastFailover, isAccelerationUpload);
        }else {
            return new UnknownUploader(uploaderToken, file, CloudType.UNKNOWN);
        }
    }

    public void addCustomDNS(String host, String[] ips) throws RobusterClientException {
        mUploader.addCustomerDNS(host, ips);
    }

    public void cancel() {
        mUploader.cancel();
    }

    public void timeout() {
        mUploader.timeout();
    }

    public void putPartAsync(final MultiUploadParam param) {
        mUploader.putPartAsync(param);
    }

    public void completeMultiUpload(Map<Integer, String> partNumberAndtag) {
        mUploader.completeMultiUpload(partNumberAndtag);
    }

    public void setMultiUploadListener(IMultiUploadListener instance) {
        mUploader.setMultiUploadListener(instance);
    }

    public void setProgressListener(UploaderProgressListener progressListener) {
        mUploader.setProgressListener(progressListener);
    }

    public UploaderResult putSync() throws RobusterClientException, RobusterServiceException {
        return mUploader.putSync();
    }

    public void putAsync(final UploaderResultListener listener) {
        mUploader.putAsync(listener);
    }

    public void setDnsListener(HttpDnsDelegate dnsCallback) {
        mUploader.setDnsCallback(dnsCallback);
    }
}
