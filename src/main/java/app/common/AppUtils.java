/*
 * Small static helpers that time requests and build log lines: now reads the wall clock in
 * milliseconds, timingLine and formatElapsed join text around a number, and logTiming writes the
 * finished line at error level. Every method after getTextValue only forwards to one of the first
 * six with the same arguments.
 */
package app.common;

import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import java.util.Date;

/**
 * Small helpers for the request timing logs and the report fields. The names after each
 * method are the same helper under the names other callers use.
 */
public class AppUtils {

    public static long now() {
        // Wall-clock milliseconds, so a clock change between two readings can make an elapsed time
        // negative.
        return new Date().getTime();
    }

    public static StringBuilder timingLine(String a, long n, String b) {
        // ("took ", 42, " ms") gives a builder holding "took 42 ms".
        return new StringBuilder().append(a).append(n).append(b);
    }

    /** Logs the built text as the tag, with msg as the message. */
    public static void logTiming(StringBuilder sb, String s, long n, String msg) {
        // sb is appended to in place, so the caller's builder keeps the extra text after the call.
        Log.e(sb.append(s).append(n).toString(), msg);
    }

    public static String formatElapsed(String prefix, long n) {
        // ("t=", 5) gives "t=5".
        return prefix + n;
    }

    public static void logMessage(String tag, Message m, String suffix) {
        // The Message contributes its toString, which includes what, arg1, arg2 and obj.
        Log.e(tag, m + suffix);
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static String getTextValue(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * From here on, each method only delegates to the helper it names, so behaviour changes belong
     * in those helpers.
     */
    public static long nowMillis() { return now(); }

    public static long getStartTime() { return now(); }

    public static long currentTime() { return now(); }

    public static StringBuilder buildTimingLog(String a, long n, String b) { return timingLine(a, n, b); }

    public static StringBuilder timingHeader(String a, long n, String b) { return timingLine(a, n, b); }

    public static StringBuilder builderWith(String a, long n, String b) { return timingLine(a, n, b); }

    public static StringBuilder buildTextWithLong(String a, long n, String b) { return timingLine(a, n, b); }

    public static StringBuilder buildTimingMessage(String a, long n, String b) { return timingLine(a, n, b); }

    public static StringBuilder builderWithLong(String a, long n, String b) { return timingLine(a, n, b); }

    public static void appendAndLog(StringBuilder sb, String s, long n, String msg) { logTiming(sb, s, n, msg); }

    public static String formatDuration(String prefix, long n) { return formatElapsed(prefix, n); }

    public static String join(String prefix, long n) { return formatElapsed(prefix, n); }

    public static String concat(String prefix, long n) { return formatElapsed(prefix, n); }

    public static StringBuilder buildText(String s) { return builder(s); }

    public static StringBuilder newStringBuilder(String s) { return builder(s); }

    public static StringBuilder newBuilder(String s) { return builder(s); }
}
