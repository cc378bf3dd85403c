/*
 * One HTTP download response: its client, body length and stream, headers, and an unexecuted copy.
 */
package net.jalvovia;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

public interface HttpResponse extends Cloneable {

    OkHttpClient getClient();

    long getContentLength();

    InputStream getByteStream() throws IOException;

    /**
     * 获取一个简单副本，该副本未被执行。
     */
    OkHttpResponse clone();

    String getHeader(String name);
}
