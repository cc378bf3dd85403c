/*
 * Adapter base typed from ApiResponse<T> to its payload type T.
 */
package edith.net;

import devkit.actions.AbstractResponseAdapter;

public abstract class ApiResultCall<T> extends AbstractResponseAdapter<ApiResponse<T>, T> {
}
