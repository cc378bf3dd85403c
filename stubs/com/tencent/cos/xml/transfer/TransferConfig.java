// Stands in for TransferConfig of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): when an upload is sliced
// and the slice size. The stand-in's uploads are local copies, so they are kept but change nothing.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public final boolean forceSimpleUpload;
    public final long sliceSizeForUpload;
    public final long divisionForUpload;

    private TransferConfig(Builder builder) {
        this.forceSimpleUpload = builder.forceSimpleUpload;
        this.sliceSizeForUpload = builder.sliceSizeForUpload;
        this.divisionForUpload = builder.divisionForUpload;
    }

    public static class Builder {
        private boolean forceSimpleUpload;
        private long sliceSizeForUpload = 1024 * 1024;
        private long divisionForUpload = 2 * 1024 * 1024;

        public Builder setForceSimpleUpload(boolean forceSimpleUpload) {
            this.forceSimpleUpload = forceSimpleUpload;
            return this;
        }

        public Builder setSliceSizeForUpload(long sliceSizeForUpload) {
            this.sliceSizeForUpload = sliceSizeForUpload;
            return this;
        }

        public Builder setDivisionForUpload(long divisionForUpload) {
            this.divisionForUpload = divisionForUpload;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
