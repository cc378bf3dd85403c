/*
 * Holds the outcome of an upload and derives a numeric cloud code and a file id from the stored
 * strings.
 */
package com.lorvodex.uploader.api;

import android.text.TextUtils;

import java.util.Locale;

public class UploaderResult {
    private static final String KEY_TAG = ".com/";
    public String multiUploadFilePath;
    public String videoId;
    public int resultCode;
    public String accessUrl;
    public String cloudType;
    public long masterCloudId;
    public String bucket;
    public String region;
    public int bizCode;
    public int cloudCode;
    public long contentLength;
    public String staticUrl;
    public String previewUrl;
    public long completeReqCost;
    public String scene;

    public UploaderResult(int resultCode, String accessUrl, String cloudType, long masterCloudId,String bucket, String region, int bizCode, @FileTypeDef String scene) {
        this.resultCode = resultCode;
        this.accessUrl = accessUrl;
        this.cloudType = cloudType;
        this.masterCloudId = masterCloudId;
        this.bucket = bucket;
        this.region = region;
        this.bizCode = bizCode;
        this.scene = scene;
        // Maps the name to its CloudType ordinal case-insensitively, using Locale.ROOT so locale
        // rules cannot alter letters; for example "qcloud" becomes QCLOUD. A name that matches no
        // constant makes valueOf throw IllegalArgumentException, and a null cloudType throws
        // NullPointerException.
        this.cloudCode = CloudType.valueOf(cloudType.toUpperCase(Locale.ROOT)).ordinal();
    }

    /**
     * Takes everything after the last ".com/" in accessUrl, so an accessUrl ending in
     * ".com/img/a.jpg" gives "img/a.jpg". Without that marker the whole accessUrl is returned, and
     * a null or empty accessUrl gives an empty string.
     */
    public String getFileId() {
        if (!TextUtils.isEmpty(accessUrl)) {
            int index = accessUrl.lastIndexOf(KEY_TAG);
            if (index >= 0 && index + 1 < accessUrl.length()) {
                return accessUrl.substring(index + KEY_TAG.length());
            } else {
                return accessUrl;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "UploaderResult{" +
                "resultCode=" + resultCode +
                ", accessUrl='" + accessUrl +
                ", masterCloudId=" + masterCloudId +
                ", bucket=" + bucket +
                ", region=" + region +
                '}';
    }
}
