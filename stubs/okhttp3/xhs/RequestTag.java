// Stands in for the request-timeout tag of the Xhs OkHttp fork (okhttp3.xhs), which no registry serves.
package okhttp3.xhs;

/**
 * A request tag that carries the request's own timeout in milliseconds; a negative value means
 * none was set.
 */
public interface RequestTag {
    int getRequestTimeoutMs();
}
