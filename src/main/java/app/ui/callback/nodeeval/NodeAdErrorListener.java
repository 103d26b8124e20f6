/*
 * Listens for native ad load failures on the node evaluation screen and formats the failure's
 * domain, code and message into one descriptive string.
 */
package app.ui.callback.nodeeval;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;

public class NodeAdErrorListener extends AdListener {
    public NodeAdErrorListener(NodeEvaluationActivity activity) {
    }
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // %d requires adError.getCode() to be an integral type; otherwise format throws
        // IllegalFormatConversionException.
        String.format("domain: %s, code: %d, message: %s", adError.getDomain(), adError.getCode(), adError.getMessage());
    }
}
