/*
 * Base response carrying an error message string, empty by default, and an isOk check that here
 * always returns true.
 */
package app.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 基础响应类
 */
public class BaseResponse {

    /**
     * Because the field is transient, Gson with default settings skips it despite its serialized
     * name.
     */
    @SerializedName("error_msg_")
    private transient String error_msg = "";

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public BaseResponse() {
        super();
    }

    public BaseResponse(String error_msg) {
        setError_msg(error_msg);
    }

    public boolean isOk() {
        return true;
    }
}
