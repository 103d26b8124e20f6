/*
 * Passes the swipe-to-refresh gesture on to the fragment's user-data reload.
 */
package c.c.a.i.usercenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final UserCenterFragment fragment;
    public RefreshListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // Set before the reload so its reply handler knows to stop the spinner and clear this
        // flag.
        fragment.refreshing = true;
        fragment.syncSubscriptions();
    }
}
