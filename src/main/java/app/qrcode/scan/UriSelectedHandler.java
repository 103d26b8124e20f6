/*
 * Receives the chosen image Uri and starts decoding it off the UI thread on the shared
 * ThreadPoolHelper pool. A null Uri is reported as a failed pick without starting any work.
 */
package app.qrcode.scan;

import android.net.Uri;

import app.thread.ThreadPoolHelper;

import androidx.activity.result.ActivityResultCallback;

import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

public final class UriSelectedHandler implements ActivityResultCallback {

  public final ScanQRCodeActivity activity;

  public UriSelectedHandler(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Object object) {
    Uri uri = (Uri) object;
    if (uri == null) {
      activity.showPickPhotoFailed();
    } else {
      ThreadPoolHelper threadPool = ThreadPoolHelper.SingletonHolder.INSTANCE;
      DecodeImageTask task = new DecodeImageTask(activity, uri);
      threadPool.executor.execute(task);
    }
  }
}
