/*
 * Holds a record's title, detail and timestamp; the constructor reformats the timestamp through
 * AppHelper as yyyy/MM/dd HH:mm:ss before storing it.
 */
package app.network.ping;

import app.util.AppHelper;

public class TimedRecord {

    public String timestamp;
    public String title;
    public String detail;

    public TimedRecord(int TestPoint, String lastFAILCountKey, String title, String detail, String timestamp) {
        // Assigns the parameter, which shadows the field; the field receives the formatted value
        // below.
        timestamp = AppHelper.formatTimestamp(timestamp, "yyyy/MM/dd HH:mm:ss");
        this.title = title;
        this.detail = detail;
        this.timestamp = timestamp;
    }
}
