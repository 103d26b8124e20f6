package app.ads.admob;

import android.util.Log;

import c.d.b.b.a.m;

public class AdLoadLogger extends c.d.b.b.a.c_2 {
    public AdLoadLogger(AdMobLoader loader) {
    }

    /**
     * Only the error callback is overridden; the loader argument is ignored.
     */
    @Override
    public void c(m error) {
        Log.e("------", String.format("domain: %s, code: %d, message: %s", error.c_4, error.a, error.b));
    }
}
