/*
 * Server envelope that Gson fills by reflection from the JSON keys code, data, msg and success;
 * any field absent from the JSON stays null.
 */
package edith.net;

import com.google.gson.annotations.SerializedName;

public final class ApiResponse<T> {
    @SerializedName("code")
    private Integer code;

    @SerializedName("data")
    private T data;

    @SerializedName("msg")
    private String msg;

    @SerializedName("success")
    private Boolean success;

    public final Integer getCode() {
        return this.code;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.msg;
    }

    public final Boolean getSuccess() {
        return this.success;
    }
}
