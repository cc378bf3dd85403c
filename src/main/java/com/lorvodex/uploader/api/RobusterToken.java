/*
 * Holds upload credentials and the storage target, filled by Gson from the JSON keys named in the
 * annotations, and exposes them through MixedToken's getters. The credential getters and setters
 * read and write the nested TokenInfo rather than fields of this class. A token is therefore valid
 * only once that object holds a non-empty session token. Identity for equals and hashCode rests on
 * address, bucket and region alone.
 */
package com.lorvodex.uploader.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class RobusterToken extends MixedToken {
    public static final float MIN_UPLOAD_QOS = 0.1f; // 网络质量最小值

    /**
     * Initialised here so the credential getters and setters do not dereference null when the JSON
     * omits token_info, since Gson keeps field initialisers when it builds the object through the
     * no-argument constructor.
     */
    @SerializedName("token_info")
    public TokenInfo tokenInfo = new TokenInfo();

    // defaults to QCLOUD
    @SerializedName("cloud_type")
    public int cloudType = CloudType.QCLOUD.ordinal();

    /**
     * Carried as an opaque string; in this class only toString reads it.
     */
    @SerializedName("v")
    public String encryptInfo = "";

    @SerializedName("address")
    public String address = "";

    @SerializedName("bucket")
    public String bucket = "";
    @SerializedName("region")
    public String region = "";

    @SerializedName("qos")
    public float qos;

    public RobusterToken() {
    }

    /**
     * A valid token needs a non-empty session token and a non-negative expiry, and startTime is
     * not checked here, unlike TokenInfo.checkParams. A freshly built token fails because its
     * token string is empty, while its expiredTime of 0 still passes.
     */
    public boolean checkParams() {
        return (!TextUtils.isEmpty(getToken())
                && getExpiredTime() >= 0);
    }

    @Override
    public String toString() {
        return "RobusterToken{" +
                "address='" + address + '\'' +
                ", bucket='" + bucket + '\'' +
                ", tokenInfo=" + tokenInfo +
                ", encryptInfo=" + encryptInfo +
                ", cloudType=" + cloudType +
                '}';
    }

    /**
     * Copies field by field. tokenInfo is assigned by reference, so calling setToken, setSecretKey
     * or setExpiredTime on the copy also changes the source token's credentials.
     */
    public RobusterToken(RobusterToken another) {
        this.address = another.address;
        this.bucket = another.bucket;
        this.tokenInfo = another.tokenInfo;
        this.qos = another.qos;
        this.filePath = another.filePath;
        this.fileBytes = another.fileBytes;
        this.fileId = another.fileId;
        this.cloudType = another.cloudType;
        this.chunkSize = another.chunkSize;
    }

    @Override
    public int getCloudType() {
        return cloudType;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public String getBucket() {
        return bucket;
    }

    @Override
    public String getToken() {
        return tokenInfo.token;
    }

    @Override
    public long getExpiredTime() {
        return tokenInfo.expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        tokenInfo.expiredTime = expiredTime;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /**
     * Always -1 for this token type, and getStorageType below does the same.
     */
    @Override
    public long getMasterCloudId() {
        return -1;
    }

    @Override
    public int getStorageType() {
        return -1;
    }

    @Override
    public String getSecretKey() {
        return tokenInfo.secretKey;
    }

    public void setSecretKey(String key) {
        tokenInfo.secretKey = key;
    }

    @Override
    public String getSecretId() {
        return tokenInfo.secretId;
    }

    public void setSecretId(String id) {
        tokenInfo.secretId = id;
    }

    @Override
    public float getQos() {
        return qos;
    }

    @Override
    public void setQos(float qos) {
        this.qos = qos;
    }

    public void setToken(String token) {
        tokenInfo.token = token;
    }

    /**
     * Two tokens with different credentials but the same address, bucket and region are equal, so
     * a set or map keyed by tokens keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RobusterToken token = (RobusterToken) o;
        return address.equals(token.address) &&
                bucket.equals(token.bucket) &&
                region.equals(token.region);
    }

    /**
     * Hashes the same three fields that equals compares, which keeps equal tokens hashing alike.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{address, bucket, region});
    }

    /**
     * Temporary credential set. Unlike the outer class, its equality covers every credential
     * string and the expiry, but not startTime.
     */
    public static class TokenInfo {

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TokenInfo info = (TokenInfo) o;
            return expiredTime == info.expiredTime &&
                    secretKey.equals(info.secretKey) &&
                    secretId.equals(info.secretId) &&
                    token.equals(info.token);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{secretKey, secretId, token, expiredTime});
        }

        @Override
        public String toString() {
            return "TokenInfo{" +
                    "secretKey='" + secretKey + '\'' +
                    ", secretId='" + secretId + '\'' +
                    ", token='" + token + '\'' +
                    ", expiredTime=" + expiredTime +
                    ", startTime=" + startTime +
                    '}';
        }

        @SerializedName("tmp_secret_key")
        public String secretKey;
        @SerializedName("tmp_secret_id")
        public String secretId;
        @SerializedName("session_token")
        public String token;
        @SerializedName("expired_time")
        public long expiredTime;
        @SerializedName("start_time")
        public long startTime;

        /**
         * Empty strings rather than null are what equals relies on when it calls equals on each
         * string field.
         */
        public TokenInfo() {
            secretKey = "";
            secretId = "";
            token = "";
        }

        /**
         * Also requires startTime >= 0, and with the constructor defaults it fails only because
         * token is empty.
         */
        public boolean checkParams() {
            return (!TextUtils.isEmpty(token)
                    && expiredTime >= 0
                    && startTime >= 0);
        }
    }
}
