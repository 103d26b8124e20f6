/*
 * Runs on the ThreadPoolHelper pool, where UriSelectedHandler queues it. It reads the picked Uri
 * through the content resolver into a downsampled bitmap and passes that bitmap to a QR-only
 * scanner. A ScanSession bundles the activity, bitmap and scanner for the four task listeners. A
 * success goes to QrCodeDecoder.handleDecodedResults, a cancel or failure to
 * ScanSession.onNoQrCode, and completion to CleanupOnSuccess, which frees the bitmap and the
 * scanner.
 */
package app.qrcode.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import app.thread.PriorityTask;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

import java.io.IOException;

/** Loads the picked image and runs the QR code scanner on it. */
public class DecodeImageTask extends PriorityTask {
  public final ScanQRCodeActivity activity;
  public final Uri uri;

  public DecodeImageTask(ScanQRCodeActivity activity, Uri uri) {
    this.activity = activity;
    this.uri = uri;
  }

  @Override
  public void execute() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Decodes at a quarter of each dimension, so a 4000x3000 photo becomes 1000x750, which keeps
    // memory use low.
    options.inSampleSize = 4;
    Bitmap bitmap = null;
    try {
      Bitmap decoded;
      try (ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(uri, "r")) {
        decoded = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
      }
      bitmap = decoded;
    } catch (IOException e) {
      e.printStackTrace();
    }

    // An IOException or an undecodable file leaves bitmap null, and that is reported as a failed
    // pick without starting a scan.
    if (bitmap == null) {
      activity.showPickPhotoFailed();
    } else {
      QrCodeDecoder decoder = new QrCodeDecoder();
      QrCodeDecoder.Callback callback = new ScanSession(activity, bitmap, decoder);

      BarcodeScanner decoderInstance = decoder.decoder;
      long timestamp = SystemClock.elapsedRealtime();

      InputImage inputImage = new InputImage(bitmap, 0);

      InputImage.logImageInfo(
          -1,
          1,
          timestamp,
          bitmap.getHeight(),
          bitmap.getWidth(),
          bitmap.getAllocationByteCount(),
          0
      );

      decoderInstance.process(inputImage)
          .addOnSuccessListener(results -> QrCodeDecoder.handleDecodedResults(callback, results))
          .addOnCanceledListener(new NoQrCodeCallback(callback))
          .addOnFailureListener(new ScanErrorListener(callback))
          .addOnCompleteListener(new CleanupOnSuccess(callback));
    }
  }
}
