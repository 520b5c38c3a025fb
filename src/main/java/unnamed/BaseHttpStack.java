package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An HTTP stack abstraction.
 */
public abstract class BaseHttpStack implements HttpStack {

    /**
     * Performs an HTTP request and converts the resulting {@link NetworkResponse} into an
     * Apache {@link HttpResponse}.
     *
     * @param request the request to perform
     * @param additionalHeaders additional headers to be sent with the request
     * @return the HTTP response
     */
    @Override
    @Deprecated
    public final HttpResponse performRequest(
            Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        NetworkResponse response = performNetworkRequest(request, additionalHeaders);

        // The protocol is always reported as HTTP/1.1 with an empty reason phrase, whatever was
        // received; only the status code is carried over.
        StatusLine statusLine =
                new BasicStatusLine(
                        new ProtocolVersion("HTTP", 1, 1), response.getStatusCode(), "");
        BasicHttpResponse httpResponse = new BasicHttpResponse(statusLine);

        // Headers are copied in order into a list, so repeated names stay as separate entries.
        List<Header> responseHeaders = new ArrayList<>();
        for (NetworkHeader h : response.getHeaders()) {
            responseHeaders.add(new BasicHeader(h.getName(), h.getValue()));
        }
        httpResponse.setHeaders(responseHeaders.toArray(new Header[0]));

        InputStream content = response.getContent();
        // With no content no entity is set, so getEntity on the result returns null.
        if (content != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            // The stream is handed over unread; whoever consumes the entity must read and close
            // it.
            entity.setContent(content);
            entity.setContentLength(response.getContentLength());
            httpResponse.setEntity(entity);
        }
        return httpResponse;
    }

    /**
     * Performs an HTTP request with the given parameters and returns a {@link NetworkResponse}.
     *
     * @param request the request to perform
     * @param additionalHeaders additional headers to be sent with the request
     * @return the HTTP response.
     */
    public abstract NetworkResponse performNetworkRequest(
            Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
