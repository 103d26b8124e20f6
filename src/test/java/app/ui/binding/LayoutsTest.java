/*
 * Checks that screen layouts, list rows, navigation graphs and string resources match what the
 * code using them expects, with no server involved. Fragments are attached to a bare
 * AppCompatActivity only up to CREATED and their onCreateView is called directly, so each
 * fragment's own view lookups run against its real layout. Other layouts are inflated, and each
 * looked-up id is checked against the class its code casts it to. Three statics shared with app
 * code (the subscribed flag, the SKU list and the last click time) are reset around each test so
 * values set here do not leak into the next.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import app.billing.GooglePayManager;
import app.dialog.LoadingDialog;
import app.node.list.ChildNodeAdapter;
import app.node.list.CountryAdapter;
import app.record.RecordAdapter;
import app.record.RecordItem;
import app.subs.SubsFragment;
import app.util.AppHelper;
import c.c.a.i.usercenter.UserCenterFragment;
import com.android.billingclient.api.SkuDetails;
import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeGroupFragment;
import com.dorrimex.android.view.NodeList.NodeManagementHomeFragment;
import com.dorrimex.android.view.login.ResetPwdFragment;
import com.dorrimex.android.view.subs.SubsHomeFragment;
import com.dorrimex.android.view.subs.SubsInstructionFragment;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The layouts of the first commit's screens, inflated and bound the way their code does. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Host for fragments, dialogs and inflation; a plain AppCompatActivity serves because no
     * screen of the app is started.
     */
    private AppCompatActivity activity;
    /**
     * Never attached to a window; it only supplies layout params to inflation and onCreateView,
     * which is why inflate passes false for attaching.
     */
    private ViewGroup parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        parent = new FrameLayout(activity);
        // A last click at time zero lies far more than 500 ms back, so the first tap a test makes
        // passes the click throttle.
        AppHelper.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        // These statics outlive the test; the dialog test sets the flag and the SKU list, and they
        // are put back here so later tests start from the same values.
        SubsFragment.subscribed = false;
        GooglePayManager.skuDetailsList = new ArrayList<>();
        AppHelper.lastClickTime = 0;
    }

    /** Attaches the fragment without a view, then runs its own onCreateView (its findViewById chain). */
    private View createView(Fragment f) {
        // CREATED stops the manager at onCreate, so it never builds a view of its own; commitNow
        // attaches the fragment synchronously, which getLayoutInflater needs before it is called.
        activity.getSupportFragmentManager().beginTransaction().add(f, null)
                .setMaxLifecycle(f, Lifecycle.State.CREATED).commitNow();
        return f.onCreateView(f.getLayoutInflater(), parent, null);
    }

    /** Layouts whose lookups sit outside a callable chain: root type, then (id, type) pairs the code casts to. */
    private View inflate(int layout, Class<?> root, Object... idTypes) {
        View v = activity.getLayoutInflater().inflate(layout, parent, false);
        // The failure message is the class actually inflated, so a changed root element shows what
        // it became.
        assertTrue(v.getClass().getName(), root.isInstance(v));
        // idTypes alternates id and class, hence the step of two: (R.id.edit, EditText.class)
        // checks that edit is an EditText. A missing view is null, isInstance returns false, and
        // the assert names the resource.
        for (int i = 0; i < idTypes.length; i += 2) {
            View c = v.findViewById((Integer) idTypes[i]);
            assertTrue(activity.getResources().getResourceName((Integer) idTypes[i]),
                    ((Class<?>) idTypes[i + 1]).isInstance(c));
        }
        return v;
    }

    @Test
    public void bindingChainsFindEveryView() {
        assertTrue(createView(new ResetPwdFragment()) instanceof RelativeLayout);
        assertTrue(createView(new NodeGroupFragment()) instanceof FrameLayout);
        assertTrue(createView(new SubsInstructionFragment()) instanceof RelativeLayout);
        assertTrue(createView(new SubsHomeFragment()) instanceof RelativeLayout);
        UserCenterFragment user = new UserCenterFragment();
        assertTrue(createView(user) instanceof RelativeLayout);
        assertNotNull(user.binding);
        // The dialog is only constructed, never shown, so messageView must already be set by its
        // constructor.
        assertNotNull(new LoadingDialog(activity).messageView);
    }

    @Test
    public void otherLayoutsHoldTheViewsTheirCodeCasts() {
        inflate(R.layout.activity_node_evaluation, NestedScrollView.class,
                R.id.ad_advertiser, TextView.class, R.id.add_time, RelativeLayout.class,
                R.id.add_time_hint, TextView.class, R.id.addrees_img, ImageView.class,
                R.id.backtrack, ImageButton.class, R.id.countryname, TextView.class,
                R.id.evaluation, RelativeLayout.class, R.id.fl_adplaceholder, FrameLayout.class,
                R.id.imageUrl, ImageView.class, R.id.join_img, ImageView.class, R.id.nodeState, TextView.class,
                R.id.rc_rate, RatingBar.class, R.id.selectNode, RelativeLayout.class,
                R.id.summary, TextView.class, R.id.time, TextView.class, R.id.title, TextView.class);
        inflate(R.layout.fragment_ad_unified, NativeAdView.class,
                R.id.ad_media, MediaView.class, R.id.ad_headline, TextView.class, R.id.ad_body, TextView.class,
                R.id.ad_call_to_action, Button.class, R.id.ad_app_icon, ImageView.class,
                R.id.ad_price, TextView.class, R.id.ad_stars, RatingBar.class, R.id.ad_store, TextView.class,
                R.id.ad_advertiser, TextView.class);
        inflate(R.layout.fragment_node_management_home, View.class,
                R.id.swipe_lly, SwipeRefreshLayout.class, R.id.backtrack, ImageButton.class,
                R.id.title, TextView.class, R.id.tab_layout, TabLayout.class, R.id.view_pager, ViewPager2.class);
        inflate(R.layout.fragment_tab_node_list, View.class,
                R.id.vip_node_list, NestedScrollView.class, R.id.free_node_list, RecyclerView.class,
                R.id.recommended_node_info, LinearLayout.class, R.id.recommended_node, RecyclerView.class,
                R.id.quick_node_info, LinearLayout.class, R.id.quick_node, RecyclerView.class,
                R.id.countries_node_info, LinearLayout.class, R.id.countries_node, RecyclerView.class);
        View record = inflate(R.layout.activity_record, View.class,
                R.id.backtrack, ImageButton.class, R.id.list_view, ListView.class, R.id.toSubscribe, Button.class,
                R.id.record, LinearLayout.class, R.id.noRecord, LinearLayout.class);
        // The layout's own attributes hide noRecord, since no code has run on this inflated view.
        assertEquals(View.GONE, record.findViewById(R.id.noRecord).getVisibility());
        inflate(R.layout.fragment_scan_qr_code, View.class, R.id.previewView, PreviewView.class);
        inflate(R.layout.activity_scan_qrcode, View.class, R.id.parent_fl, ViewGroup.class);
        inflate(R.layout.dialog_edit_text, View.class, R.id.edit, EditText.class);
    }

    @Test
    public void adapterRowsHoldTheirViews() {
        // Inflating a row into a RecyclerView parent asks it for layout params, which fails while
        // it has no layout manager, so one is set first.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // Empty lists are enough, since only holder creation runs here and no row is bound.
        ChildNodeAdapter.ChildNodeViewHolder node =
                new ChildNodeAdapter(activity, new ArrayList<>(), 0).onCreateViewHolder(list, 0);
        assertNotNull(node.countryImage);
        assertNotNull(node.nameText);
        assertNotNull(node.summaryText);
        assertNotNull(node.signalImage);
        assertNotNull(node.radioButton);
        CountryAdapter.CountryViewHolder country = new CountryAdapter(activity, new ArrayList<>()).onCreateViewHolder(list, 0);
        assertNotNull(country.countryImage);
        assertNotNull(country.nameText);
        assertNotNull(country.tagText);
        // With no recycled row, getView inflates item_record and binds item 0; the third
        // RecordItem argument is the price expected in record_price.
        View row = new RecordAdapter(activity, R.layout.item_record,
                Arrays.asList(new RecordItem("VIP month", "2024-01-01", "$10.00"))).getView(0, null, parent);
        assertEquals("$10.00", ((TextView) row.findViewById(R.id.record_price)).getText().toString());
    }

    @Test
    public void navigationGraphsLeadWhereTheCodeNavigates() {
        // NavInflater parses each graph element through the navigator registered for it, so both
        // navigators must be added before any inflate call. The graphs are only inflated and read,
        // never navigated, so the container id given to the fragment navigator is never used.
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        provider.addNavigator(new FragmentNavigator(activity, activity.getSupportFragmentManager(), 1));
        NavInflater inflater = new NavInflater(activity, provider);
        NavGraph login = inflater.inflate(R.xml.login_nav);
        // The login graph starts at the login screen, whose action must lead to the reset screen,
        // which must in turn hold the action to the new-password screen that ServerFlowTest
        // reaches.
        assertEquals(R.id.loginFragment, login.getStartDestination());
        assertEquals(R.id.resetPwdFragment, login.findNode(R.id.loginFragment)
                .getAction(R.id.action_loginFragment_to_resetPwdFragment).getDestinationId());
        assertEquals(ResetPwdFragment.class.getName(),
                ((FragmentNavigator.Destination) login.findNode(R.id.resetPwdFragment)).getClassName());
        assertNotNull(login.findNode(R.id.resetPwdFragment).getAction(R.id.action_resetPwdFragment_to_newPwdFragment));
        NavGraph node = inflater.inflate(R.xml.node_nav);
        assertEquals(NodeManagementHomeFragment.class.getName(),
                ((FragmentNavigator.Destination) node.findNode(node.getStartDestination())).getClassName());
        // The node graph's start is looked up rather than named, and its action to the group
        // screen is followed to whatever destination it names.
        int toGroup = node.findNode(node.getStartDestination())
                .getAction(R.id.action_nodeManagementHomeFragment_to_nodeGroupFragment).getDestinationId();
        assertEquals(NodeGroupFragment.class.getName(), ((FragmentNavigator.Destination) node.findNode(toGroup)).getClassName());
        NavGraph subs = inflater.inflate(R.xml.subs_nav);
        assertEquals(SubsHomeFragment.class.getName(),
                ((FragmentNavigator.Destination) subs.findNode(subs.getStartDestination())).getClassName());
    }

    /**
     * Builds SkuDetails from JSON: a subscription with a display price string and its amount in
     * micros, in USD. The constructor parses that JSON and can throw, hence the throws clause.
     */
    private static SkuDetails sku(String id, String price, long micros) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\"}");
    }

    @Test
    public void instructionDialogShowsPricesInItsFormattedStrings() throws Exception {
        // The expected saving line fits the month and year prices: 60.00 / 12 = 5.00 a month
        // against 10.00 is a 50.00 percent saving.
        GooglePayManager.skuDetailsList = new ArrayList<>(Arrays.asList(sku("radarv1week", "$3.00", 3000000L),
                sku("radarv1month", "$10.00", 10000000L), sku("radarv1year", "$60.00", 60000000L)));
        SubsFragment.subscribed = true;
        SubsHomeFragment home = new SubsHomeFragment();
        View root = createView(home);
        home.onClick(root.findViewById(R.id.instruction));
        // Runs pending main-looper work, so the dialog opened by the click is showing when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yearly price per month, 5.00, prefixed with the USD symbol for the default locale; %.2f
        // follows that locale as well.
        String perMonth = Currency.getInstance("USD").getSymbol() + String.format("%.2f", 5.0);
        assertEquals("Save " + String.format("%.2f", 50.0) + "%: only " + perMonth + " a month",
                ((TextView) dialog.findViewById(R.id.save)).getText().toString());
        // The buttons show the SKU price strings as given, not values rebuilt from the micros.
        assertEquals("Monthly $10.00", ((TextView) dialog.findViewById(R.id.btn1)).getText().toString());
        assertEquals("Yearly $60.00", ((TextView) dialog.findViewById(R.id.btn2)).getText().toString());
        // These two resource checks pin the texts of the QR choice list and of the resend
        // countdown, whose argument is inserted as given.
        assertEquals(Arrays.asList("Scan with the camera", "Pick from the gallery"),
                Arrays.asList(activity.getResources().getStringArray(R.array.scan_qr_code_choices)));
        assertEquals("Resend in 59 s", activity.getString(R.string.login_get_email_code2, "59"));
    }
}
