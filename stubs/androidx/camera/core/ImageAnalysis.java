// Stand-in for androidx.camera.core.ImageAnalysis (CameraX is not served here), with the parts ScanQrCodeFragment
// copies from its Builder and setAnalyzer: the Analyzer interface, a Builder over an options bundle, the analysis
// lock, the ImageAnalysisAbstractAnalyzer frames go through, the subscribed analyzer, the use-case state
// (1 = active), notifyState() and clearAnalyzer(). No frame ever arrives, so the analyzer is never called.
package androidx.camera.core;

import androidx.camera.core.impl.MutableOptionsBundle;

public final class ImageAnalysis {
  public final Object mAnalysisLock = new Object();
  public final ImageAnalysisAbstractAnalyzer mImageAnalysisAbstractAnalyzer = new ImageAnalysisAbstractAnalyzer();
  public Analyzer mSubscribedAnalyzer;
  public int mState;

  public interface Analyzer {
    void analyze(ImageProxy image);
  }

  public static final class Builder {
    private final MutableOptionsBundle options;

    public Builder(MutableOptionsBundle options) {
      this.options = options;
    }

    public MutableOptionsBundle getMutableConfig() {
      return options;
    }
  }

  public ImageAnalysis(MutableOptionsBundle config) {}

  public void notifyState() {}

  public void clearAnalyzer() {
    synchronized (mAnalysisLock) {
      mImageAnalysisAbstractAnalyzer.setAnalyzer(null, null);
      mSubscribedAnalyzer = null;
      mState = 0;
    }
  }
}
