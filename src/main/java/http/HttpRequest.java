/*
 * Request contract: set the URL and headers, send a body, then read the results.
 */
package http;

import android.net.Uri;

import java.util.HashMap;

public interface HttpRequest {
    String getCorrelationId();

    byte[] getResponseBody();

    int sendBody(byte[] body);

    void setHeaders(HashMap headers);

    void setUrl(Uri uri);
}
