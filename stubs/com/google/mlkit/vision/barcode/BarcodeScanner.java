// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanner (ML Kit's native decoder can't load on this
// host): process(image) decodes QR codes from the image's bitmap with zxing; an image without a readable QR code gives
// an empty list. The result comes as a Task, so the listeners the callers add run on the main thread as ML Kit's do.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeScanner {
  private final BarcodeScannerOptions options;

  public BarcodeScanner(BarcodeScannerOptions options) {
    this.options = options;
  }

  public Task<List<Barcode>> process(InputImage image) {
    List<Barcode> barcodes = new ArrayList<>();
    Bitmap bitmap = image.bitmap;
    if (bitmap != null && (options.formats & Barcode.FORMAT_QR_CODE) != 0) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int[] pixels = new int[width * height];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
      try {
        barcodes.add(new Barcode(new QRCodeReader()
            .decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText()));
      } catch (ReaderException e) {
        // No readable QR code in the image.
      }
    }
    return Tasks.forResult(barcodes);
  }

  public void close() {}
}
