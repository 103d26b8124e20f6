/*
 * An ad listener that only logs load failures, with the domain, numeric code and message, under
 * the tag "------". The loader argument is not stored.
 */
package app.ads.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadLogger extends AdListener {
    public AdLoadLogger(AdMobLoader loader) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.e("------", String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage()));
    }
}
