// Stand-in for androidx.camera.core.impl.Config (CameraX is not served here), under the minified names
// ScanQrCodeFragment uses: c_2 is Config.OptionPriority.
package b.e.b.e2;

public interface p0 {
  enum c_2 { OPTIONAL }
}
