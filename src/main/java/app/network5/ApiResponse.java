/*
 * Gson model of a response envelope with code, msg and success fields around a payload of type T;
 * only the payload has a getter.
 */
package app.network5;

import com.google.gson.annotations.SerializedName;

public final class ApiResponse<T> {

    @SerializedName("code")
    private Integer code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("data")
    private T data;

    public final T getData() {
        return this.data;
    }
}
