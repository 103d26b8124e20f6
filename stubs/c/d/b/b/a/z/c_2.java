// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: initialization.OnInitializationCompleteListener; a() is onInitializationComplete.
package c.d.b.b.a.z;

public interface c_2 {
    void a(b_2 status);
}
