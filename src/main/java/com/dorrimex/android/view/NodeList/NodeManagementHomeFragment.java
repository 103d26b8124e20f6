/*
 * Shows the node-management home screen: a title, a pull-to-refresh layout and two tabs, free
 * trial and premium. Each tab's page is a NodeListFragment that is told its type by its position.
 * setupTabs builds the ViewPager2 adapter, the page-change callback and the TabLayoutMediator; it
 * runs on view creation and again on each TagHolder event, which EventBus delivers on the main
 * thread. updateTabVisibility follows each setupTabs call and, for memberType 1, locks the pager
 * to the premium page. EventBus registration starts in onCreateView and ends in onDestroy, which
 * also detaches the mediator and the callback.
 */
package com.dorrimex.android.view.NodeList;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.Fragment;

import app.support.PrefsHelper;
import app.support.TagHolder;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.node.list.BackClickListener;
import app.node.list.NodeListFragment;
import app.node.list.NodeLongClickListener;
import app.node.list.SwipeRefreshListener;

import com.dorrimex.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class NodeManagementHomeFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;
    public TabLayout tabLayout;
    /**
     * Text sizes in sp for the selected tab and the other tabs, applied by pageChangeCallback; 18
     * matches the size each tab view starts with in onConfigureTab.
     */
    public int selectedTextSize = 19;
    public int unselectedTextSize = 18;
    public int selectedTabColor = Color.parseColor("#ff678f");
    public int unselectedTabColor = Color.parseColor("#666666");
    public ViewPager2 viewPager;
    public TabLayoutMediator tabMediator;
    public View rootView;
    /**
     * Page that setupTabs opens, read from the "type" argument, or 0 without arguments; 1 opens
     * the premium page.
     */
    public int pageType;
    /**
     * onEvent stops the refresh spinner only while this is true, then clears it.
     */
    public boolean refreshing = false;
    public SwipeRefreshLayout refreshLayout;
    public String userIp, userCity, userCountry;

    public NodeManagementHomeFragment() {
        new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        setupTabs();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_node_management_home, container, false);
        userIp = PrefsHelper.getStringPref(getActivity(), "user_ip", "");
        userCity = PrefsHelper.getStringPref(getActivity(), "user_city", "");
        userCountry = PrefsHelper.getStringPref(getActivity(), "user_country", "");

        // Registered here and unregistered in onDestroy, so TagHolder events reach onEvent for the
        // rest of the fragment's life.
        EventBus.getDefault().register(NodeManagementHomeFragment.this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(NodeManagementHomeFragment.this);
        // 解除 TabLayout 与 ViewPager2 的关联
        this.tabMediator.detach();
        // The callback is anonymous and holds this fragment, so it is removed from the pager as
        // well.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pageType = (getArguments() != null) ? getArguments().getInt("type") : DEFAULT_TYPE;
        refreshLayout = rootView.findViewById(R.id.swipe_lly);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        refreshLayout.setColorSchemeColors(Color.parseColor("#FF18C35E"));
        String title = getString(R.string.node_manage_title);
        ((ImageButton) rootView.findViewById(R.id.backtrack)).setOnClickListener(new BackClickListener(NodeManagementHomeFragment.this));
        TextView titleView = rootView.findViewById(R.id.title);
        titleView.setText(title);
        String hosts = "";
        // Each host is appended after a newline, so hosts a and b give a newline, a, a newline, b:
        // one host per line after a leading empty line.
        for (NodeManager nodeManager : NodeManager.nodes) {
            hosts = hosts + "\n" + nodeManager.host;
        }

        titleView.setOnLongClickListener(new NodeLongClickListener(this, hosts));

        // setupTabs must run first, because it assigns tabLayout and viewPager, which
        // updateTabVisibility uses.
        setupTabs();
        updateTabVisibility();
    }

    public final void updateTabVisibility() {
        UserInfo userInfo = UserInfo.current;
        // memberType 1 hides the tabs, moves to page 1 and blocks swiping; 0 and every other value
        // change nothing.
        int memberType = userInfo.memberType;
        if (memberType == 0) {
            return;
        }
        if (memberType == 1) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(1);
            viewPager.setUserInputEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagHolder holder) {
        // ThreadMode.MAIN delivers this on the main thread, so views can be rebuilt directly.
        Objects.requireNonNull(holder);
        String str = "发送! ThreadName: " + Thread.currentThread().getName() + " ThreadId: " + Thread.currentThread().getId();
        Log.i("eventbus:", "handleMessage: over" + str + "发送!");
        // This gives the pager a new adapter, whose pages are then created afresh through
        // createFragment.
        setupTabs();
        // 更新标签页的可见性
        updateTabVisibility();
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Every tab's custom view is reset: the tab at position gets the larger bold size and
            // all others the smaller normal size. For example, selecting page 1 leaves tab 0 at 18
            // and makes tab 1 19 and bold.
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                TextView view = (TextView) tab.getCustomView();
                if (tab.getPosition() == position) {
                    view.setTextSize(selectedTextSize);
                    view.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    view.setTextSize(unselectedTextSize);
                    view.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    };

    public final void setupTabs() {
        // Views are looked up again on each call, since onEvent also runs this method.
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = rootView.findViewById(R.id.view_pager);

        final String[] tabTitles = new String[]{getString(R.string.free_trial), getString(R.string.premium)};

        // -1 is ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT, which leaves off-screen page retention to
        // RecyclerView's own caching.
        viewPager.setOffscreenPageLimit(-1);
        viewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment createFragment(int position) {
                // Page 0 lists the free nodes, page 1 the VIP groups, as NodeListFragment reads "type".
                Bundle args = new Bundle();
                args.putInt("type", position);
                NodeListFragment fragment = new NodeListFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });
        // Each TagHolder event runs this again: the callback and the previous mediator go first,
        // so each stays attached once.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        if (tabMediator != null) {
            tabMediator.detach();
        }

        // attach requires the pager to already have its adapter, which is why the adapter is set
        // above; it then fills the tabs through onConfigureTab, once per page.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int i) {
                // Each tab's custom view is a plain TextView; pageChangeCallback casts it to
                // TextView, so any other view type here would fail there.
                TextView customTitle = new TextView(getActivity());
                customTitle.setText(tabTitles[i]);
                customTitle.setTextColor(unselectedTabColor);
                customTitle.setTextSize(18);
                customTitle.setGravity(Gravity.CENTER);
                tab.setCustomView(customTitle);
            }
        });
        // 将 TabLayout 与 ViewPager2 关联
        tabMediator.attach();
        // The move skips the smooth scroll and opens pageType directly; updateTabVisibility may
        // move to page 1 afterwards.
        viewPager.setCurrentItem(pageType, false);
    }
}
