// Stand-in for androidx.camera.core.ImageAnalysisAbstractAnalyzer (CameraX is not served here): where ImageAnalysis
// would hand each frame to the analyzer, on the analyzer's executor. No frame ever arrives.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysisAbstractAnalyzer {
  public Executor executor;
  public ImageAnalysis.Analyzer analyzer;

  public void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
    this.executor = executor;
    this.analyzer = analyzer;
  }
}
