// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit's native decoder can't load on this host),
// under the minified names the scan code uses: the bitmap and media-image constructors, and b(...) the SDK's
// image-size logging, which the stand-in leaves out. The scanner stand-in reads the bitmap.
package c.d.f.b.b;

import android.graphics.Bitmap;
import android.media.Image;

public class a_2 {
  public final Bitmap bitmap;
  public final Image mediaImage;

  public a_2(Bitmap bitmap, int rotationDegrees) {
    this.bitmap = bitmap;
    this.mediaImage = null;
  }

  public a_2(Image mediaImage, int width, int height, int rotationDegrees) {
    this.bitmap = null;
    this.mediaImage = mediaImage;
  }

  public static void b(int format, int source, long startMs, int height, int width, int size, int rotation) {}
}
