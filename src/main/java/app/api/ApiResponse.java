/*
 * Wraps a Gson-parsed API reply, exposing its "data" payload through getData.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

/**
 * API返回解析
 */
public final class ApiResponse<T> {

    @SerializedName("data")
    private T data;

    public final T getData() {
        return data;
    }

}
