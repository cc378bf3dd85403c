/*
 * Concrete BaseResponse with nothing added, keeping the empty message and isOk true.
 */
package app.model.response;

public final class DefaultResponse extends BaseResponse {
    public DefaultResponse() {
    }
}
