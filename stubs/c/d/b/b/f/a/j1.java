// Stand-in for an internal class of the Google Mobile Ads SDK (not served here), under the minified name the app uses:
// the builder of a request's settings; d holds the test device ids.
package c.d.b.b.f.a;

import java.util.HashSet;
import java.util.Set;

public class j1 {
    public final Set<String> d = new HashSet<>();
}
