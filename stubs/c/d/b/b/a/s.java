// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: VideoController
// (a() hasVideoContent, b(cb) setVideoLifecycleCallbacks); a_2 is VideoLifecycleCallbacks, a() onVideoEnd.
package c.d.b.b.a;

public class s {
    public boolean a() {
        return false;
    }

    public void b(a_2 callbacks) {
    }

    public abstract static class a_2 {
        public void a() {
        }
    }
}
