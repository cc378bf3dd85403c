/*
 * Gson request body with five string fields. Each is sent under its @SerializedName key and starts
 * as an empty string rather than null.
 */
package app.webresource;

import com.google.gson.annotations.SerializedName;

public final class ReactBundleRequest {
    
    /**
     * Gson reads and writes the private fields directly, not through these accessors. A key absent
     * from parsed JSON leaves the empty default in place, while an explicit JSON null stores null.
     */
    @SerializedName(value = "resource")
    private String resource = "";
    public final String getResource() {
        return this.resource;
    }
    public final void setResource(final String resource) {
        this.resource = resource;
    }
    
    @SerializedName(value = "deviceId")
    private String deviceId = "";
    public final String getDeviceId() {
        return this.deviceId;
    }
    public final void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    @SerializedName(value = "platform")
    private String platform = "";
    public final String getPlatform() {
        return this.platform;
    }
    public final void setPlatform(final String platform) {
        this.platform = platform;
    }
    
    @SerializedName(value = "sid")
    private String sid = "";
    public final String getSid() {
        return this.sid;
    }
    public final void setSid(final String sid) {
        this.sid = sid;
    }
    
    @SerializedName(value = "versionName")
    private String versionName = "";
    public final String getVersionName() {
        return this.versionName;
    }
    public final void setVersionName(final String versionName) {
        this.versionName = versionName;
    }
}
