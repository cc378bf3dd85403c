/*
 * Fallback uploader for an unrecognised cloud type: it performs no upload, returns null from
 * putSync and reports failure at once to an async listener.
 */
package com.lorvodex.uploader.api;

import com.lorvodex.robuster.exception.RobusterClientException;
import com.lorvodex.robuster.exception.RobusterServiceException;

import errors.UploadErrorCode;

public class UnknownUploader extends IUploader {
    public UnknownUploader(MixedToken fileMeta, UploadableFile file, CloudType cloudType) {
        super(fileMeta, file, cloudType);
    }

    @Override
    public void addCustomerDNS(String host, String[] ips) throws RobusterClientException {

    }

    @Override
    public UploaderResult putSync() throws RobusterServiceException, RobusterClientException {
        return null;
    }

    @Override
    public void putPartAsync(final MultiUploadParam param) {

    }

    @Override
    public void putAsync(UploaderResultListener listener) {
        // The listener must be non-null, and it receives INTERNAL_ERROR's numeric code as a string
        // plus the configured cloud type in the message.
        listener.onFailed(String.valueOf(UploadErrorCode.INTERNAL_ERROR.getCode()), "unkown token " + config.getCloudType());
    }
}
