// Part of the CameraX stand-ins (CameraX is not served here; AnalyzerWrapper is no CameraX class name): the analyzer
// that ImageAnalysis.setAnalyzer wraps the caller's analyzer in and hands to its ImageAnalysisAbstractAnalyzer. It
// passes each frame to the subscribed analyzer.
package androidx.camera.core;

public final class AnalyzerWrapper implements ImageAnalysis.Analyzer {
  public final ImageAnalysis imageAnalysis;
  public final ImageAnalysis.Analyzer analyzer;

  public AnalyzerWrapper(ImageAnalysis imageAnalysis, ImageAnalysis.Analyzer analyzer) {
    this.imageAnalysis = imageAnalysis;
    this.analyzer = analyzer;
  }

  @Override
  public void analyze(ImageProxy image) {
    analyzer.analyze(image);
  }
}
