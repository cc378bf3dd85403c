// Stands in for the address IP flag in the OkHttp fork's package okhttp3.xhs, which no registry serves.
package okhttp3.xhs;

/** Whether a connection went to one of its path's own IPs or to a base IP. */
public enum IPFlag {
    PATH,
    BASE
}
