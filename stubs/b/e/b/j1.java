// Stand-in for androidx.camera.core.ImageAnalysis (CameraX is not served here), under the minified names
// ScanQrCodeFragment uses where it copies the Builder and setAnalyzer: a_2 the Analyzer (b(image) = analyze), c_2 the
// Builder over an options bundle (b() its config), n the analysis lock, m the frame hand-off (f = setAnalyzer),
// o the subscribed analyzer, c_4 the use-case state (1 = active), i() notifyState, q() clearAnalyzer.
// No frame ever arrives, so the analyzer is never called.
package b.e.b;

import java.util.concurrent.Executor;

public final class j1 {
  public final Object n = new Object();
  public final FrameHandOff m = new FrameHandOff();
  public a_2 o;
  public int c_4;

  public interface a_2 {
    void b(o1 image);
  }

  public static final class c_2 {
    private final b.e.b.e2.f1 options;

    public c_2(b.e.b.e2.f1 options) {
      this.options = options;
    }

    public b.e.b.e2.f1 b() {
      return options;
    }
  }

  /** Where frames would be handed to the analyzer, on its executor. */
  public static final class FrameHandOff {
    public Executor executor;
    public a_2 analyzer;

    public void f(Executor executor, a_2 analyzer) {
      this.executor = executor;
      this.analyzer = analyzer;
    }
  }

  public j1(b.e.b.e2.f1 config) {}

  public void i() {}

  public void q() {
    synchronized (n) {
      m.f(null, null);
      o = null;
      c_4 = 0;
    }
  }
}
