// Stand-in for androidx.camera.core.CameraX (CameraX is not served here), with the parts of getOrCreateInstance that
// ScanQrCodeFragment copies: INSTANCE_LOCK, sConfigProvider, getInstanceLocked(), shutdownLocked(),
// getConfigProvider(context) and initializeInstanceLocked(context).
// There is no camera device: an initialised instance only exists.
package androidx.camera.core;

import android.content.Context;

import androidx.camera.core.impl.utils.futures.CameraFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraX {
  public static final Object INSTANCE_LOCK = new Object();
  public static CameraXConfig.Provider sConfigProvider;
  private static CameraX sInstance;

  public static ListenableFuture<CameraX> getInstanceLocked() {
    CameraFuture<CameraX> future = new CameraFuture<>();
    if (sInstance == null) {
      future.completeExceptionally(new IllegalStateException("Must call CameraX.initialize() first"));
    } else {
      future.complete(sInstance);
    }
    return future;
  }

  public static void shutdownLocked() {
    sInstance = null;
  }

  public static CameraXConfig.Provider getConfigProvider(Context context) {
    return CameraXConfig::new;
  }

  public static void initializeInstanceLocked(Context context) {
    sInstance = new CameraX();
  }
}
