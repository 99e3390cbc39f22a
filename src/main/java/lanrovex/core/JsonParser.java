/*
 * Sends a form-encoded POST over HttpURLConnection and parses the whole reply body as one JSON
 * object. The call blocks until the reply arrives or a timeout hits, which is why ScannerPresensi
 * calls it from doInBackground.
 */
package lanrovex.core;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class JsonParser {
    /**
     * In milliseconds, applied separately to connecting and to each read, so a slow reply can take
     * longer than 20 s in total.
     */
    private static final int TIMEOUT = 20000;

    /**
     * Posts the form fields to url and returns the reply as a JSONObject; null when the server
     * can't be reached or doesn't answer JSON (the callers treat null as a failure).
     */
    public JSONObject GetJSONObjectEncrypted(String url, List<? extends NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair p : params) {
                // Joins the pairs as name=value&name=value. For example, payload with the value
                // e30= becomes payload=e30%3D, because URLEncoder escapes the equals sign. A null
                // value is sent as empty.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // A reply with code 400 or above has no input stream, so the error stream is read
            // instead, and a server that answers errors in JSON still gives a parsed object.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // A null stream leaves the buffer empty, and parsing that throws, so the method
            // returns null.
            for (int n; in != null && (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
            return new JSONObject(buf.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JsonParser", url + ": " + e);
            return null;
        } finally {
            // Runs on success and failure alike, and releases the connection once the body has
            // been read.
            if (conn != null) conn.disconnect();
        }
    }
}
