// Stand-in for androidx.camera.core.Logger (CameraX is not served here): sMinLogLevel is the minimum log level.
package androidx.camera.core;

import android.util.Log;

public final class Logger {
  public static int sMinLogLevel = Log.DEBUG;
}
