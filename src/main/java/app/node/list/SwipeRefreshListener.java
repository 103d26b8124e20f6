/*
 * Pull-to-refresh handler: marks the home fragment as refreshing, records the start time and
 * requests the node list again. The reply is passed to a NodeListResponseHandler on the current
 * thread's looper, which parses the nodes and reports the elapsed time.
 */
package app.node.list;

import android.os.Handler;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppHelper;

import com.dorrimex.android.view.NodeList.NodeManagementHomeFragment;

import java.util.Date;
import java.util.Objects;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NodeManagementHomeFragment fragment;

    @Override
    public void onRefresh() {
        NodeManagementHomeFragment nodeManagementHomeFragment = this.fragment;
        nodeManagementHomeFragment.refreshing = true;
        Objects.requireNonNull(nodeManagementHomeFragment);
        // Milliseconds since the epoch; NodeListResponseHandler subtracts this to report how long
        // the request took.
        long startTime = new Date().getTime();
        // The handler is bound to this thread's looper, so the reply is processed on the thread
        // that started the refresh.
        AppHelper.fetchNodeList("Ntfk03xVGfbmYuWayVW83w==", new Handler(Looper.myLooper(), new NodeListResponseHandler(nodeManagementHomeFragment, startTime)));
    }

    public SwipeRefreshListener(NodeManagementHomeFragment nodeManagementHomeFragment) {
        this.fragment = nodeManagementHomeFragment;
    }
}
