// Stand-in for transport-backend-cct's package-private CctTransportBackend.HttpRequest (a_2) and HttpResponse (b_2),
// under the minified names AppHelper.retryWithRedirects uses: no public API offers them. A request is its URL (a), its
// body (b) and its API key (c); a response carries the redirect URL (b), or null.
package c.d.b.a.h;

import java.net.URL;

public final class d_2 {
  public static final class a_2 {
    public final URL a;
    public final Object b;
    public final String c;

    public a_2(URL a, Object b, String c) {
      this.a = a;
      this.b = b;
      this.c = c;
    }
  }

  public static final class b_2 {
    public final URL b;

    public b_2(URL b) {
      this.b = b;
    }
  }
}
