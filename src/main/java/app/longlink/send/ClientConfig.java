/*
 * Mutable client settings; serialize type defaults to "protobuf", tag to empty.
 */
package app.longlink.send;

import java.util.concurrent.ExecutorService;

public final class ClientConfig {
    public ExecutorService executor;
    public String tag = "";
    public String serializeType = "protobuf";
}
