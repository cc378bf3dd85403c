package com.lorvodex.uploader.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An upload permit from the token endpoint: the cloud it points at, its credentials and the file
 * ids it may use. The flow fills in the file it is selected for (filePath, fileBytes, fileId,
 * fileType, bizCode) and marks it failed when an upload with it fails.
 */
public class MixedToken {
    @SerializedName("token")
    public String token;
    @SerializedName("file_ids")
    public List<String> fileIds = new ArrayList<>();
    @SerializedName("cloud_type")
    public int cloudType;
    @SerializedName("master_cloud_id")
    public long masterCloudId;
    @SerializedName("storage_type")
    public int storageType;
    @SerializedName("upload_addr")
    public String address;
    @SerializedName("bucket")
    public String bucket;
    @SerializedName("region")
    public String region;
    @SerializedName("expire_time")
    public long expiredTime;
    @SerializedName("secret_id")
    public String secretId;
    @SerializedName("secret_key")
    public String secretKey;
    @SerializedName("qos")
    public float qos;

    public transient String filePath;
    public transient byte[] fileBytes;
    public transient String fileId;
    public transient String fileType;
    public transient int bizCode;
    public transient int chunkSize;
    public transient boolean hasFailed;

    public String getToken() {
        return token;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public int getCloudType() {
        return cloudType;
    }

    public long getMasterCloudId() {
        return masterCloudId;
    }

    public int getStorageType() {
        return storageType;
    }

    public String getAddress() {
        return address;
    }

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public float getQos() {
        return qos;
    }

    public void setQos(float qos) {
        this.qos = qos;
    }
}
