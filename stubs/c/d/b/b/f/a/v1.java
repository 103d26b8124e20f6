// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// MediaContent; a() is getVideoController.
package c.d.b.b.f.a;

import c.d.b.b.a.s;

public interface v1 {
    s a();
}
