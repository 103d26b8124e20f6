package app.node.list;

import com.dorrimex.android.view.NodeList.NodeGroupFragment;

public class AdLoadErrorListener extends c.d.b.b.a.c_2 {
    /**
     * Handles a failed ad load. Whatever ad is already in the frame stays in place.
     */
    @Override
    public void c(c.d.b.b.a.m error) {
        String.format("domain: %s, code: %d, message: %s", error.c_4, Integer.valueOf(error.a), error.b);
    }

    public AdLoadErrorListener(NodeGroupFragment nodeGroupFragment) {

    }
}
