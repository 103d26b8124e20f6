package app.support;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The app's HTTP layer: sends the JSON body with the given method and hands the reply to the
 * handler as exactly one Message. what 1 carries the response body (HTTP 2xx); what 0 carries the
 * server's error body, which holds "message", or the exception's message.
 * The system property api.base (for example http://127.0.0.1:8089), when set, replaces the scheme
 * and host of the url; unset, the url is used as written.
 */
public class HttpRequestThread extends Thread {
    public final String url;
    public final String body;
    public final String method;
    public final Handler handler;

    public HttpRequestThread(String url, String body, String method, Handler handler) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.handler = handler;
    }

    /** "https://host/v2/x" with api.base "http://127.0.0.1:8089" gives "http://127.0.0.1:8089/v2/x". */
    public static String resolve(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (path < 0 ? "" : url.substring(path));
    }

    @Override
    public void run() {
        int what = 0;
        String reply;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            if (body != null && !"GET".equals(method)) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = conn.getResponseCode();
            what = code >= 200 && code < 300 ? 1 : 0;
            InputStream in = what == 1 ? conn.getInputStream() : conn.getErrorStream();
            reply = in == null ? "" : read(in);
            // An error reply without a body still gets a JSON text with "message" for the handlers.
            if (what == 0 && reply.trim().isEmpty()) {
                reply = new JSONObject().put("message", "HTTP " + code + " " + conn.getResponseMessage()).toString();
            }
        } catch (Exception e) {
            Log.e("HttpRequestThread", url + ": " + e);
            what = 0;
            reply = e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        handler.sendMessage(handler.obtainMessage(what, reply));
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
