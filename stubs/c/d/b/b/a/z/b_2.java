// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: initialization.InitializationStatus.
package c.d.b.b.a.z;

public interface b_2 {
}
