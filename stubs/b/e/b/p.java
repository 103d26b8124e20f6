// Stand-in for the analyzer wrapper CameraX's ImageAnalysis.setAnalyzer hands to its frame hand-off (CameraX is not
// served here), under the minified name ScanQrCodeFragment uses: it passes each frame to the subscribed analyzer.
package b.e.b;

public final class p implements j1.a_2 {
  public final j1 imageAnalysis;
  public final j1.a_2 analyzer;

  public p(j1 imageAnalysis, j1.a_2 analyzer) {
    this.imageAnalysis = imageAnalysis;
    this.analyzer = analyzer;
  }

  @Override
  public void b(o1 image) {
    analyzer.b(image);
  }
}
