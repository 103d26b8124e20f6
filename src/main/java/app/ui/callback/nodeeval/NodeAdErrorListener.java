package app.ui.callback.nodeeval;

import c.d.b.b.a.m;

import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;

public class NodeAdErrorListener extends c.d.b.b.a.c_2 {
    public NodeAdErrorListener(NodeEvaluationActivity activity) {
    }
    @Override
    public void c(m adError) {
        // %d requires adError.a to be an integral type; otherwise format throws
        // IllegalFormatConversionException.
        String.format("domain: %s, code: %d, message: %s", adError.c_4, adError.a, adError.b);
    }
}
