/*
 * Builds an ML Kit scanner restricted to QR codes and turns a picked image's scan results into the
 * activity's result. DecodeImageTask creates one decoder per image and wraps it in a ScanSession.
 * handleDecodedResults returns the first non-blank value to the caller, or else falls back to
 * ScanSession.onNoQrCode.
 */
package app.qrcode.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.proxy.LogUtil;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import com.dorrimex.android.R;
import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

import java.util.Optional;

import java.util.List;

public class QrCodeDecoder {

  public final BarcodeScanner decoder;

  public QrCodeDecoder() {
    int formats = Barcode.FORMAT_QR_CODE;
    int[] formatsArray = new int[0];
    // formatsArray is empty, so the loop adds nothing and the scanner looks only for
    // FORMAT_QR_CODE.
    for (int format : formatsArray) {
      formats |= format;
    }
    BarcodeScannerOptions options = new BarcodeScannerOptions(formats, null);
    decoder = BarcodeScanning.getClient(options);
  }

  /**
   * Marker type with no methods; every user in this package casts it to ScanSession.
   */
  public interface Callback {}

  public static void handleDecodedResults(Callback callback, List<Barcode> results) {
    Optional<Barcode> result = results.stream()
        .filter(NonEmptyResultFilter.INSTANCE)
        .findFirst();

    // For example, raw values ["  ", "abc"] skip the blank one, and "abc" is returned in the
    // "content" extra with RESULT_OK.
    if (result.isPresent()) {
      String content = result.get().getRawValue();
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
        intent.putExtra("content", content);
        activity.setResult(Activity.RESULT_OK, intent);
      }
      session.activity.finish();
    } else {
      ((ScanSession) callback).onNoQrCode();
    }
  }
}
