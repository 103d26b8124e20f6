// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit's native decoder can't load on this host):
// the bitmap and media-image constructors, and logImageInfo(...) the SDK's image-size logging, which the stand-in
// leaves out. The scanner stand-in reads the bitmap.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public class InputImage {
  public final Bitmap bitmap;
  public final Image mediaImage;

  public InputImage(Bitmap bitmap, int rotationDegrees) {
    this.bitmap = bitmap;
    this.mediaImage = null;
  }

  public InputImage(Image mediaImage, int width, int height, int rotationDegrees) {
    this.bitmap = null;
    this.mediaImage = mediaImage;
  }

  public static void logImageInfo(int format, int source, long startMs, int height, int width, int size, int rotation) {}
}
