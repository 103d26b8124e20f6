package com.dorrimex.android.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The proxy settings kept in config.json: the chosen node as the node list gives it (host and ip
 * still encrypted), its test URL, and the local SOCKS port (0 lets the core pick a free one).
 */
public class GreenChannelConfig {
    public String json = "{}";
    public String host;
    public String ip;
    public int port;
    public String testUrl;
    public int socksPort;

    /** A text that is not JSON leaves the defaults in place. */
    public void fromJSON(String text) {
        try {
            JSONObject obj = new JSONObject(text);
            host = obj.optString("host", null);
            ip = obj.optString("ip", null);
            port = obj.optInt("port");
            testUrl = obj.optString("test_url", null);
            socksPort = obj.optInt("socks_port");
            json = text;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
