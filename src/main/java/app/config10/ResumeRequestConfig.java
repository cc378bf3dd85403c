/*
 * Gson-mapped pair of flags read from "v1_request" and "v2_request"; each defaults to false and is
 * read and written through plain getters and setters.
 */
package app.config10;

import com.google.gson.annotations.SerializedName;

public final class ResumeRequestConfig {
    @SerializedName("v1_request")
    private boolean v1Request;
    @SerializedName("v2_request")
    private boolean v2Request;

    public final boolean getV1Request() {
        return this.v1Request;
    }

    public final boolean getV2Request() {
        return this.v2Request;
    }

    public final void setV1Request(boolean v1Request) {
        this.v1Request = v1Request;
    }

    public final void setV2Request(boolean v2Request) {
        this.v2Request = v2Request;
    }
}
