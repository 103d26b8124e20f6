/*
 * Holds one shared, mutable static list of TimedRecord values, starting empty.
 */
package app.network.ping;

import java.util.LinkedList;
import java.util.List;

public class RecordStore {
    static {
        new LinkedList<>();
        new LinkedList<>();
        new LinkedList<>();
    }

    public static List<TimedRecord> records = new LinkedList<>();
}
