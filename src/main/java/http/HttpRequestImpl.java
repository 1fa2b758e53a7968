/*
 * One class in two roles, selected by requestType. In the first role it is an HTTPS POST request
 * through the HttpRequest methods. In the second it holds view references, and its getters cast
 * the same six Object fields to widget types. Which field holds what depends on the kind and
 * constructor. For sending, setUrl, and setHeaders if needed, must run before sendBody, which then
 * fills the values that getCorrelationId and getResponseBody read.
 */
package http;

import android.accounts.Account;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.registration.AccountInfo;

import app.drawable.EntryList;
import app.params.CommonUtils;
import app.storage.ViewFinder;
import app.text.RoomDatabases;


import util.logging.DebugLog;

public final class HttpRequestImpl implements HttpRequest {
    /**
     * Selects the role and field layout. Later getters assume the fields were filled by the
     * matching constructor.
     */
    public int requestType;
    public Object correlationId;
    public Object headers;
    public Object url;
    public Object sslFactory;
    public Object responseBody;

    public HttpRequestImpl(int requestType) {
        this.requestType = requestType;
        // Kinds 1, 3, 4 and 5 leave every field null. Kind 23 gets "GET" and an EntryList instead
        // of the request setup.
        switch (requestType) {
            case 1:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 23:
                this.correlationId = "GET";
                this.responseBody = new EntryList(2);
                break;
            default:
                this.correlationId = null;
                // sendBody needs this factory and the header map below. For kinds 1, 3, 4, 5 and
                // 23 they stay null, so sendBody ends in its catch and returns -1.
                this.sslFactory = SSLSocketFactory.getDefault();
                this.headers = new HashMap();
                break;
        }
    }

    /**
     * Stores the root view in sslFactory, read back by getRootLayout or getCoordinatorLayout. The
     * other four views back the row getters.
     */
    public HttpRequestImpl(View view, Object responseBody, Object correlationId, Object url, Object headers, int requestType) {
        this.requestType = requestType;
        this.sslFactory = view;
        this.responseBody = responseBody;
        this.correlationId = correlationId;
        this.url = url;
        this.headers = headers;
    }

    /**
     * Looks up four child views in order and keeps the id of the view currently sought, so a
     * failure names the first missing one. Example: if cvMapViewType and tvHybrid are found but
     * tvMap is not, id is R.id.tvMap and the message ends with that resource name.
     */
    public static HttpRequestImpl bind(CoordinatorLayout coordinatorLayout) {
        int id = R.id.cvMapViewType;
        CardView cvMapViewType = (CardView) ViewFinder.findChildView(coordinatorLayout, R.id.cvMapViewType);
        if (cvMapViewType != null) {
            id = R.id.tvHybrid;
            SCMTextView tvHybrid = (SCMTextView) ViewFinder.findChildView(coordinatorLayout, R.id.tvHybrid);
            if (tvHybrid != null) {
                id = R.id.tvMap;
                SCMTextView tvMap = (SCMTextView) ViewFinder.findChildView(coordinatorLayout, R.id.tvMap);
                if (tvMap != null) {
                    id = R.id.tvSatellite;
                    SCMTextView tvSatellite = (SCMTextView) ViewFinder.findChildView(coordinatorLayout, R.id.tvSatellite);
                    if (tvSatellite != null) {
                        // Field placement: the layout goes to sslFactory, the card to
                        // responseBody, tvHybrid to correlationId, tvMap to url and tvSatellite to
                        // headers.
                        return new HttpRequestImpl(coordinatorLayout, cvMapViewType, tvHybrid, tvMap, tvSatellite, 18);
                    }
                }
            }
        }
        String resourceName = coordinatorLayout.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setHeaders(HashMap headers) {
        this.headers = headers;
    }

    @Override
    public final int sendBody(byte[] body) {
        // Declared outside the try so that the finally block can reach whichever stream was
        // opened.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            // url must be set by setUrl first. A null URL, or an http URL whose connection is not
            // an HttpsURLConnection, throws and leads to -1.
            httpsURLConnection = (HttpsURLConnection) new URL(((Uri) this.url).toString()).openConnection();
            // Read and connect timeouts are 60000 ms, 60 seconds each.
            httpsURLConnection.setReadTimeout(60000);
            httpsURLConnection.setConnectTimeout(60000);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setSSLSocketFactory((SSLSocketFactory) this.sslFactory);
            httpsURLConnection.setDoOutput(true);
            // Fixed-length mode sends a Content-Length equal to body.length, so exactly that many
            // bytes are written below. A null body throws here and the method returns -1.
            httpsURLConnection.setFixedLengthStreamingMode(body.length);
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.headers).entrySet()) {
                // Keys and values go through toString, so a null key or value throws and the
                // request ends with -1.
                httpsURLConnection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
            }
            outputStream = httpsURLConnection.getOutputStream();
            outputStream.write(body);
            outputStream.flush();
            // The correlation-id header is read for any status and is null when the header is
            // absent.
            int status = httpsURLConnection.getResponseCode();
            this.correlationId = httpsURLConnection.getHeaderField("correlation-id");
            // Only exactly 200 reads the body. Any other status, including 201 or 204, stores an
            // empty array.
            if (status == 200) {
                inputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                // Reads in 1024-byte chunks until read returns -1. Example: a 2500-byte body may
                // arrive as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        this.responseBody = baos.toByteArray();
                        return status;
                    }
                    baos.write(buffer, 0, bytesRead);
                }
            }
            this.responseBody = new byte[0];
            return status;
        } catch (Exception e) {
            // Any exception is logged and reported as -1, a value no HTTP status uses.
            // responseBody keeps its earlier value.
            DebugLog.logException(HttpRequestImpl.class, e);
            return -1;
        } finally {
            RoomDatabases.closeQuietly(HttpRequestImpl.class, inputStream);
            RoomDatabases.closeQuietly(HttpRequestImpl.class, outputStream);
            // Runs after both streams are closed, on success and failure alike.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    @Override
    public final void setUrl(Uri uri) {
        this.url = uri;
    }

    @Override
    public final String getCorrelationId() {
        // Null before any send for default kinds and "GET" for kind 23. Throws ClassCastException
        // if the field holds a view.
        return (String) this.correlationId;
    }

    @Override
    public final byte[] getResponseBody() {
        // An empty array after a non-200 send, and null before any send for default kinds.
        return (byte[]) this.responseBody;
    }

    /** The message attachment row of kind 8 (AttachmentViewHolder): its image. */
    public final SCMImageView getIvAttachment() {
        return (SCMImageView) this.correlationId;
    }

    /** The message attachment row of kind 8: its remove button. */
    public final IconTextView getBtnRemoveAttachment() {
        return (IconTextView) this.responseBody;
    }

    /** The message attachment row of kind 8: its label. */
    public final SCMTextView getTvAttachment() {
        return (SCMTextView) this.headers;
    }

    /** The attached file row of kind 9 (AttachmentHolder): its thumbnail. */
    public final Object getIvAttachmentFile() {
        return this.responseBody;
    }

    /** The attached file row of kind 9: the container of its thumbnail and delete icon. */
    public final Object getLlAttachContainer() {
        return this.url;
    }

    /** The attached file row of kind 9: its file name. */
    public final Object getTvFileName() {
        return this.headers;
    }

    /** The scheduled payment row of kind 7: its date. */
    public final Object getDateView() {
        return this.url;
    }

    /** The scheduled payment row of kind 7: its payment method. */
    public final Object getDetailView() {
        return this.headers;
    }

    /** The scheduled payment row of kind 7: its amount. */
    public final Object getAmountView() {
        return this.correlationId;
    }

    /**
     * Casts the root view held in sslFactory. Throws ClassCastException when that root is not a
     * LinearLayout, as with bind's CoordinatorLayout.
     */
    public final LinearLayout getRootLayout() {
        switch (this.requestType) {
            case 12:
                break;
            case 13:
                break;
            default:
                break;
        }
        return (LinearLayout) this.sslFactory;
    }

    /** The map type sheet's card (kind 18, see bind), kept in responseBody. */
    public final CardView getCvMapViewType() {
        return (CardView) this.responseBody;
    }

    /**
     * Casts sslFactory, which bind fills for kind 18. A default request kind holds an
     * SSLSocketFactory there, so the cast throws.
     */
    public final CoordinatorLayout getCoordinatorLayout() {
        switch (this.requestType) {
            case 6:
                break;
            case 15:
                break;
            case 16:
                break;
            case 20:
                break;
            default:
                break;
        }
        return (CoordinatorLayout) this.sslFactory;
    }
}
