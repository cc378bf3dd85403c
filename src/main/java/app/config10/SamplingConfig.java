/*
 * Gson-mapped sampling settings: an enable flag, a chosen bucket, a bucket count and a seed, kept
 * as plain values with getters and setters; no sampling logic runs here.
 */
package app.config10;

import com.google.gson.annotations.SerializedName;

public final class SamplingConfig {
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("samplingBucket")
    private int samplingBucket;
    /**
     * Defaults to 10000 buckets, and the seed below to a fixed constant, when the object is built
     * by its constructor and the JSON omits the key.
     */
    @SerializedName("maxBucketCount")
    private int maxBucketCount = 10000;
    @SerializedName("seed")
    private int seed = 1932433;

    public final boolean getEnable() {
        return this.enable;
    }

    public final int getMaxBucketCount() {
        return this.maxBucketCount;
    }

    public final int getSamplingBucket() {
        return this.samplingBucket;
    }

    public final int getSeed() {
        return this.seed;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    public final void setMaxBucketCount(int maxBucketCount) {
        this.maxBucketCount = maxBucketCount;
    }

    public final void setSamplingBucket(int samplingBucket) {
        this.samplingBucket = samplingBucket;
    }

    public final void setSeed(int seed) {
        this.seed = seed;
    }
}
