/*
 * Plain holder of a key, its value and a display label, set by the constructor.
 */
package app.network.ping;

public class ServerInfo {
    public String key;
    public String value;
    public String label;

    public ServerInfo(String key, String value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
    }

}
