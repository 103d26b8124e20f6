/*
 * Listens for native ad load failures on the node group screen and formats the error's domain,
 * code and message into one line; the constructor keeps no fragment reference.
 */
package app.node.list;

import com.dorrimex.android.view.NodeList.NodeGroupFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadErrorListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String.format("domain: %s, code: %d, message: %s", error.getDomain(), Integer.valueOf(error.getCode()), error.getMessage());
    }

    public AdLoadErrorListener(NodeGroupFragment nodeGroupFragment) {

    }
}
