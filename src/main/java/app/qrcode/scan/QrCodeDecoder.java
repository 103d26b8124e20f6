package app.qrcode.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.proxy.LogUtil;

import c.d.f.b.a.a_2;
import c.d.f.b.a.b_2;

import com.dorrimex.android.R;
import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

import java.util.Optional;

import java.util.List;

/**
 * Owns one barcode scanner instance. handleDecodedResults ends the activity on every outcome.
 */
public class QrCodeDecoder {

  public final b_2 decoder;

  public QrCodeDecoder() {
    int formats = 256;
    int[] formatsArray = new int[0];
    for (int format : formatsArray) {
      formats |= format;
    }
    c.d.f.b.a.c_2 options = new c.d.f.b.a.c_2(formats, null);
    decoder = c.d.b.d.a_2.E(options);
  }

  public interface Callback {}

  /**
   * Only the first non-blank result is used and any others are ignored. An empty list, or only
   * blank values, goes to onNoQrCode. The callback must be a ScanSession.
   */
  public static void handleDecodedResults(Callback callback, List<a_2> results) {
    Optional<a_2> result = results.stream()
        .filter(NonEmptyResultFilter.INSTANCE)
        .findFirst();

    if (result.isPresent()) {
      String content = ((a_2) result.get()).a();
      ScanSession session = (ScanSession) callback;
      LogUtil.printLong("onSuccess: " + content, LogUtil.info, "ScanQRCodeActivity");
      if (TextUtils.isEmpty(content)) {
        ScanQRCodeActivity activity = session.activity;
        String message = activity.getString(R.string.scan_qr_code_failed, content);
        Context applicationContext = activity.context.getApplicationContext();
        activity.runOnUiThread(new ToastRunnable(applicationContext, message));
      } else {
        Activity activity = session.activity;
        Intent intent = new Intent();
        // The caller reads the decoded text under the "content" key.
        intent.putExtra("content", content);
        activity.setResult(Activity.RESULT_OK, intent);
      }
      // Runs on both branches, so the activity always ends once a result is present.
      session.activity.finish();
    } else {
      ((ScanSession) callback).onNoQrCode();
    }
  }
}
