// Stand-in, under the minified name the app uses, for a class the shrinker merged from two Google Play services
// parts: l() is Preconditions.checkNotNull(reference, message); N3/k4/V3/t4 are the Google Mobile Ads SDK's
// logger (not served here), which writes to the log.
package c.d.b.b.c;

import android.util.Log;

public class k {
    private static final String TAG = "Ads";

    public static <T> T l(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }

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
