/*
 * Wraps an HttpURLConnection so a caller can turn a non-2xx reply into an error message built from
 * the URL, the status and the error body, and release the connection through close().
 */
package lottie2;

import com.airbnb.lottie.utils.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class NetworkResponse implements Closeable {
    public final HttpURLConnection connection;

    public NetworkResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final String buildFetchError() {
        // Stays false if the status cannot be read, so an unreadable response is reported as a
        // failure.
        boolean success = false;
        try {
            // Integer division keeps the status class: 204 / 100 == 2 counts as success, 304 / 100
            // == 3 does not.
            success = connection.getResponseCode() / 100 == 2;
        } catch (IOException ignored) {
        }
        try {
            // Null means success. The status is read again here, so a second read failure, or a
            // failure reading the error body, lands in the catch below.
            return success ? null :
                    "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + "\n" +
                            readErrorStream(connection);
        } catch (IOException e) {
            Logger.error("get error failed ", e);
            // On a read failure the exception's message becomes the returned error text in place
            // of the status message.
            return e.getMessage();
        }
    }


    /**
     * 读取对应的error流
     */
    public static String readErrorStream(HttpURLConnection connection) throws IOException {
        // Reads the error body as text in the platform default charset, one line at a time.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
        StringBuilder error = new StringBuilder();
        try {
            String line = reader.readLine();
            while (line != null) {
                // Each line, the last included, is followed by '\n', so a body with lines "a" and
                // "b" becomes "a\nb\n".
                error.append(line).append('\n');
                line = reader.readLine();
            }
        } finally {
            // Close failures are swallowed so they cannot replace the body already read or an
            // exception already thrown.
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
        return error.toString();
    }

    @Override public final void close() {
        // Closing disconnects the connection, so no reads may follow.
        connection.disconnect();
    }
}
