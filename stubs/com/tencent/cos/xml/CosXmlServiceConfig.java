// Stands in for CosXmlServiceConfig of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): the service's endpoint,
// scheme, timeouts and retry settings. The stand-in service keeps them and sends nothing over the network.
package com.tencent.cos.xml;

import android.net.Uri;

import com.tencent.qcloud.core.task.RetryStrategy;

/**
 * A plain holder: builder() copies the Builder's settings into final fields, keeping the host Uri
 * as its string form, or null when none was set.
 */
public class CosXmlServiceConfig {
    public final boolean isHttps;
    public final String endpointSuffix;
    public final String host;
    public final int connectionTimeout;
    public final int socketTimeout;
    public final boolean enableQuic;
    public final transient RetryStrategy retryStrategy;

    private CosXmlServiceConfig(Builder builder) {
        this.isHttps = builder.isHttps;
        this.endpointSuffix = builder.endpointSuffix;
        this.host = builder.host == null ? null : builder.host.toString();
        this.connectionTimeout = builder.connectionTimeout;
        this.socketTimeout = builder.socketTimeout;
        this.enableQuic = builder.enableQuic;
        this.retryStrategy = builder.retryStrategy;
    }

    public static class Builder {
        private boolean isHttps = true;
        private String endpointSuffix;
        private Uri host;
        private int connectionTimeout = 15000;
        private int socketTimeout = 30000;
        private boolean enableQuic;
        private RetryStrategy retryStrategy;

        public Builder isHttps(boolean isHttps) {
            this.isHttps = isHttps;
            return this;
        }

        public Builder setEndpointSuffix(String endpointSuffix) {
            this.endpointSuffix = endpointSuffix;
            return this;
        }

        public Builder setHost(Uri host) {
            this.host = host;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder enableQuic(boolean enableQuic) {
            this.enableQuic = enableQuic;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
