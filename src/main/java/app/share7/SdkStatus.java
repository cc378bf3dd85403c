/*
 * Holds one SDK status report and converts it to and from JSON with the same seven key names. Text
 * fields are handled asymmetrically: toJson leaves out null strings, and fromJson reads a missing
 * string key as an empty string. So a null appVersion comes back as an empty string after a round
 * trip.
 */
package app.share7;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean of the sdk status
 */
public final class SdkStatus {
    public final String appVersion;
    public final String appPackage;
    public final String sdkVersion;
    public final long timeStamp;
    public final boolean valid;
    public final int errorCode;
    public final String errorMessage;

    public SdkStatus(String appVersion, String appPackage, String sdkVersion, long timeStamp, boolean valid, int errorCode, String errorMessage) {
        this.appVersion = appVersion;
        this.appPackage = appPackage;
        this.sdkVersion = sdkVersion;
        this.timeStamp = timeStamp;
        this.valid = valid;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static SdkStatus fromJson(String json) throws JSONException {
        // Malformed JSON text throws JSONException here, before any field is read.
        JSONObject jsonObject = new JSONObject(json);
        String appVersion = jsonObject.optString("appVersion");
        String appPackage = jsonObject.optString("appPackage");
        String sdkVersion = jsonObject.optString("sdkVersion");
        // The numeric and boolean keys are required: getLong, getBoolean and getInt throw
        // JSONException when a key is missing or cannot be converted.
        long timeStamp = jsonObject.getLong("timeStamp");
        boolean valid = jsonObject.getBoolean("valid");
        int errorCode = jsonObject.getInt("errorCode");
        String errorMessage = jsonObject.optString("errorMessage");
        return new SdkStatus(appVersion, appPackage, sdkVersion, timeStamp, valid, errorCode, errorMessage);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("appVersion", this.appVersion);
        jsonObject.putOpt("appPackage", this.appPackage);
        jsonObject.putOpt("sdkVersion", this.sdkVersion);
        // Primitive fields are boxed, so they are never null and are always written.
        jsonObject.putOpt("timeStamp", this.timeStamp);
        jsonObject.putOpt("valid", this.valid);
        jsonObject.putOpt("errorCode", this.errorCode);
        jsonObject.putOpt("errorMessage", this.errorMessage);
        return jsonObject;
    }
}
