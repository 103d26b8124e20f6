// Stand-in for androidx.camera.view.PreviewView (CameraX is not served here): an empty view whose surface provider
// the preview stand-in takes. No camera frame is ever drawn.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
  private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

  public PreviewView(Context context) {
    super(context);
  }

  public PreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Preview.SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }
}
