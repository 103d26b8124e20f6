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

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import b.o.c.q;

import app.support.PrefsHelper;
import app.support.TagHolder;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.node.list.BackClickListener;
import app.node.list.NodeLongClickListener;
import app.node.list.SwipeRefreshListener;

import com.dorrimex.android.R;
import com.google.android.material.tabs.TabLayout;

import i.a.a.c_2;
import i.a.a.l;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Two tabs (free trial, premium) over a ViewPager2. Each TagHolder event rebuilds them and
 * reapplies member-based visibility.
 */
public class NodeManagementHomeFragment extends q {
    public static final int DEFAULT_TYPE = 0;
    public TabLayout tabLayout;
    /**
     * setTextSize(float) uses sp, so the selected tab is 19sp bold and the others 18sp regular.
     */
    public int selectedTextSize = 19;
    public int unselectedTextSize = 18;
    public int selectedTabColor = Color.parseColor("#ff678f");
    public int unselectedTabColor = Color.parseColor("#666666");
    public ViewPager2 viewPager;
    public c.d.b.d.z.d_2 tabMediator;
    public View rootView;
    public int pageType;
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
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_node_management_home, container, false);
        userIp = PrefsHelper.getStringPref(i(), "user_ip", "");
        userCity = PrefsHelper.getStringPref(i(), "user_city", "");
        userCountry = PrefsHelper.getStringPref(i(), "user_country", "");

        // Registered when the view is built and unregistered first thing in the teardown below, so
        // events stop before the views go away.
        c_2.b().j(NodeManagementHomeFragment.this);

        return rootView;
    }

    @Override
    public void Q() {
        c_2.b().l(NodeManagementHomeFragment.this);
        // 解除 TabLayout 与 ViewPager2 的关联
        c.d.b.d.z.d_2 mediator = this.tabMediator;
        // This reverses setupTabs' manual attach step by step: the adapter observer, the
        // tab-selected listener, then the page callback.
        RecyclerView.d_2 adapter = mediator.d;
        if (adapter != null) {
            RecyclerView.f_2 adapterObserver = mediator.h;
            adapter.a.unregisterObserver(adapterObserver);
            mediator.h = null;
        }
        mediator.a.Q.remove(mediator.g);
        mediator.b.f(mediator.f);
        mediator.g = null;
        mediator.f = null;
        mediator.d = null;
        // Clearing the attached flag lets a later attach pass the "already attached" check.
        mediator.e = false;
        // Pairs with the registration of pageChangeCallback in setupTabs.
        viewPager.f(pageChangeCallback);
        M = true;
    }

    @Override
    public void f0(View view, Bundle savedInstanceState) {
        // "type" selects the initial page. It is 0 when no arguments were passed.
        pageType = (p != null) ? p.getInt("type") : DEFAULT_TYPE;
        refreshLayout = rootView.findViewById(R.id.swipe_lly);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        refreshLayout.setColorSchemeColors(Color.parseColor("#FF18C35E"));
        String title = C(R.string.node_manage_title);
        ((ImageButton) rootView.findViewById(R.id.backtrack)).setOnClickListener(new BackClickListener(NodeManagementHomeFragment.this));
        TextView titleView = rootView.findViewById(R.id.title);
        titleView.setText(title);
        String hosts = "";
        // Each host is preceded by a newline. For hosts "a" and "b" this gives "\na\nb".
        for (NodeManager nodeManager : NodeManager.nodes) {
            hosts = hosts + "\n" + nodeManager.host;
        }

        titleView.setOnLongClickListener(new NodeLongClickListener(this, hosts));

        // setupTabs must run first, because updateTabVisibility uses the tabLayout and viewPager
        // it assigns.
        setupTabs();
        updateTabVisibility();
    }

    public final void updateTabVisibility() {
        UserInfo userInfo = UserInfo.current;
        int memberType = userInfo.memberType;
        // memberType 0 keeps both tabs. 1 hides the tabs and locks the pager on page 1. Any other
        // value changes nothing.
        if (memberType == 0) {
            return;
        }
        if (memberType == 1) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(1);
            viewPager.setUserInputEnabled(false);
        }
    }

    @l(threadMode = ThreadMode.MAIN)
    public void onEvent(TagHolder holder) {
        Objects.requireNonNull(holder);
        String str = "发送! ThreadName: " + Thread.currentThread().getName() + " ThreadId: " + Thread.currentThread().getId();
        Log.i("eventbus:", "handleMessage: over" + str + "发送!");
        setupTabs();
        // 更新标签页的可见性
        updateTabVisibility();
        // The spinner is stopped only when a refresh was flagged, and the flag is reset for the
        // next pull.
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    public ViewPager2.e_2 pageChangeCallback = new ViewPager2.e_2() {
        @Override
        public void c(int position) {
            // Every tab is restyled on each page change. Each tab's view must be the TextView
            // assigned in the mediator callback below.
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.g_2 tab = tabLayout.g(i);
                TextView view = (TextView) tab.e;
                if (tab.d == position) {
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
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = rootView.findViewById(R.id.view_pager);

        // The page count equals the length of this array (2), and each entry is used as a tab
        // title.
        final String[] tabTitles = new String[]{C(R.string.free_trial), C(R.string.premium)};

        // -1 is ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT.
        viewPager.setOffscreenPageLimit(-1);
        viewPager.setAdapter(new FragmentStateAdapter(l(), X) {
            @Override
            public int c() {
                return tabTitles.length;
            }
        });
        viewPager.b(pageChangeCallback);

        tabMediator = new c.d.b.d.z.d_2(tabLayout, viewPager, new c.d.b.d.z.d_2.b_2() {
            @Override
            public void a(TabLayout.g_2 tab, int i) {
                TextView customTitle = new TextView(i());
                customTitle.setText(tabTitles[i]);
                customTitle.setTextColor(unselectedTabColor);
                customTitle.setTextSize(18);
                customTitle.setGravity(Gravity.CENTER);
                tab.e = customTitle;
                tab.j();
            }
        });
        // 将 TabLayout 与 ViewPager2 关联
        if (tabMediator.e) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        tabMediator.d = viewPager.getAdapter();
        if (tabMediator.d == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        tabMediator.e = true;
        tabMediator.f = new c.d.b.d.z.d_2.c_2(tabLayout);
        viewPager.b(tabMediator.f);
        c.d.b.d.z.d_2.d_3 tabSelectedListener = new c.d.b.d.z.d_2.d_3(viewPager, true);
        tabMediator.g = tabSelectedListener;
        // Guard so a repeated attach does not add the same tab-selected listener twice.
        if (!tabLayout.Q.contains(tabSelectedListener)) {
            tabLayout.Q.add(tabSelectedListener);
        }
        c.d.b.d.z.d_2.a_2 adapterObserver = tabMediator.new a_2();
        tabMediator.h = adapterObserver;
        tabMediator.d.a.registerObserver(adapterObserver);
        tabMediator.a();
        // The tab indicator is moved to the current page before the pager is moved to pageType.
        tabLayout.m(viewPager.getCurrentItem(), 0.0f, true, true);
        viewPager.d(pageType, false);
    }
}
