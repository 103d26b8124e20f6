// Stand-in, under the minified name the app uses, for the Google Mobile Ads SDK's logger (not served here):
// N3/k4/V3/t4 write to the log.
package c.d.b.b.c;

import android.util.Log;

public class k {
    private static final String TAG = "Ads";

    public static void N3(String message) {
        Log.i(TAG, message);
    }

    public static void k4(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void V3(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void t4(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
