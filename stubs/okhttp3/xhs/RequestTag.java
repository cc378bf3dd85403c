// Stands in for the request-timeout tag in the OkHttp fork's package okhttp3.xhs, which no registry serves.
package okhttp3.xhs;

/**
 * A request tag that carries the request's own timeout in milliseconds; a negative value means
 * none was set.
 */
public interface RequestTag {
    int getRequestTimeoutMs();
}
