package app.network.ping;

import java.util.List;

public class PingReport {
    // Gson writes this field under its own name
    public List<PingReportEntry> a;

    /**
     * Has no fields, so Gson writes each entry as an empty object.
     */
    public static class PingReportEntry {}
}
