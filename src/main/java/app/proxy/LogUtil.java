/*
 * Provides verbose, info and error printers over android.util.Log. printLong splits long messages
 * into 1000-character chunks and prints each chunk with its own call.
 */
package app.proxy;

import android.util.Log;

public final class LogUtil {
    public static final LogPrinter verbose = new LogPrinter() {
        @Override
        public int print(String tag, String msg) {
            return Log.v(tag, msg);
        }
    };

    public static final LogPrinter info = new LogPrinter() {
        @Override
        public int print(String tag, String msg) {
            return Log.i(tag, msg);
        }
    };

    public static final LogPrinter error = new LogPrinter() {
        @Override
        public int print(String tag, String msg) {
            return Log.e(tag, msg);
        }
    };

    public static void printLong(String longMessage, LogPrinter logPrinter, String tag) {
        // Messages shorter than 1000 characters go out in a single call.
        if (longMessage.length() < 1000) {
            logPrinter.print(tag, longMessage);
            return;
        }
        // Chunk i covers [1000*i, 1000*(i+1)). E.g. 2500 characters print as 0–1000, 1000–2000 and
        // 2000–2500, with the last chunk taken to the end of the string; exactly 1000 characters
        // give one chunk.
        for (int i = 0; 1000 * i < longMessage.length(); i++) {
            int max = 1000 * (i + 1);
            if (max >= longMessage.length()) {
                logPrinter.print(tag, longMessage.substring(1000 * i));
            } else {
                logPrinter.print(tag, longMessage.substring(1000 * i, max));
            }
        }
    }
}
