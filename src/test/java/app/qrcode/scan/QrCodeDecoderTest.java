/*
 * Encodes text as a QR bitmap with ZXing and runs it through a new QrCodeDecoder's scanner, then
 * checks how the scan screen finishes. A readable code must finish with RESULT_OK and the text in
 * "content"; a blank image must finish with RESULT_CANCELED and no result intent. scan() attaches
 * the success, cancel, failure and complete listeners to the process task, then idles the main
 * looper so they run before the asserts.
 */
package app.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.mlkit.vision.common.InputImage;

import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The barcode scanner QrCodeDecoder builds, fed a picked image the way DecodeImageTask feeds it. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeDecoderTest {

  private static ScanQRCodeActivity scan(Bitmap bitmap) {
    // Only create() runs, which is enough for setResult and finish to be recorded.
    ScanQRCodeActivity activity = Robolectric.buildActivity(ScanQRCodeActivity.class,
        ScanQRCodeActivity.newIntent(RuntimeEnvironment.getApplication(), true)).create().get();
    QrCodeDecoder decoder = new QrCodeDecoder();
    // The session ties the activity, the bitmap and the decoder together, and every listener
    // reports to it.
    QrCodeDecoder.Callback session = new ScanSession(activity, bitmap, decoder);
    // The image has rotation 0, since the bitmap is drawn upright.
    decoder.decoder.process(new InputImage(bitmap, 0))
        .addOnSuccessListener(results -> QrCodeDecoder.handleDecodedResults(session, results))
        .addOnCanceledListener(new NoQrCodeCallback(session))
        .addOnFailureListener(new ScanErrorListener(session))
        .addOnCompleteListener(new CleanupOnSuccess(session));
    // The task listeners are delivered on the main looper, so it must be idled before the
    // activity's result can be read.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void qrCodeTextComesBackAndAPlainImageGivesNoResult() throws Exception {
    BitMatrix matrix = new QRCodeWriter().encode("reward-code 7Q2X", BarcodeFormat.QR_CODE, 240, 240);
    int size = matrix.getWidth();
    int[] pixels = new int[size * size];
    for (int i = 0; i < pixels.length; i++) {
      // Pixels are filled row by row. With size 240, index 241 maps to column 1, row 1.
      pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
    }
    Bitmap qr = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    qr.setPixels(pixels, 0, size, 0, 0, size, size);

    ScanQRCodeActivity found = scan(qr);
    assertTrue(found.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(found).getResultCode());
    assertEquals("reward-code 7Q2X", shadowOf(found).getResultIntent().getStringExtra("content"));

    // An all-white bitmap of the same size holds no code.
    Bitmap plain = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    plain.eraseColor(Color.WHITE);
    ScanQRCodeActivity none = scan(plain);
    assertTrue(none.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    // A cancelled scan sets no result intent.
    assertNull(shadowOf(none).getResultIntent());
  }
}
