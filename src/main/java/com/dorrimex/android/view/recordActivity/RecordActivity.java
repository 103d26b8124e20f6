/*
 * Shows the signed-in user's purchase records as a paged list. onCreate reads the user's ip, city
 * and country from the "Local_records" preferences, shows a loading dialog and calls
 * requestOrderQuery. That method posts a query for the current page and handles the reply on a
 * Handler bound to the calling thread's looper. The reply updates pages, appends new rows to the
 * shared RecordStore.records list and rebuilds the adapter through populateRecords, or switches to
 * the empty layout through showEmptyState; unless the data array was empty, the request time and
 * outcome are then reported with device details. Stopping a scroll at the bottom advances contents
 * and asks for the next page while pages allows it.
 */
package com.dorrimex.android.view.recordActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.network.ping.RecordStore;
import app.network.ping.TimedRecord;
import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import app.record.RecordAdapter;
import app.record.RecordConfirmClickListener;
import app.record.RecordItem;
import app.ui.dialog.LoadingDialogHelper;
import app.util.AppHelper;
import app.common.AppUtils;

import com.dorrimex.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown once in onCreate; every reply to requestOrderQuery dismisses it, including replies to
     * later page requests that do not show it again.
     */
    public LoadingDialogHelper mPd;
    /**
     * Rows backing the list adapter, in the same order as RecordStore.records; the item click
     * handler indexes it by list position, so it must stay in step with what the adapter shows.
     */
    public List<RecordItem> mDataList = new ArrayList<>();
    public ListView mListView;
    /**
     * Location values read in onCreate with "" as default; they are used only as fields of the
     * report sent after each reply.
     */
    public String ip;
    public String city;
    public String country;
    /**
     * Replaced by the RecordStore.records list itself in populateRecords, so it stays empty until
     * the first reply with data.
     */
    public List<TimedRecord> records = new ArrayList<>();
    /**
     * 1-based page to request; requestOrderQuery sends it as "page" only when it is above 1.
     */
    public int contents = 1;//显示到第几页面
    /**
     * Total page count taken from page_info.pages of the latest reply; it is 0 until a reply
     * arrives, which blocks scroll-triggered requests until then.
     */
    public int pages=0;//一共有几页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        mPd = new LoadingDialogHelper(this);
        mPd.show(null);
        ip = getSharedPreferences("Local_records",MODE_PRIVATE).getString("user_ip","");
        city = getSharedPreferences("Local_records",MODE_PRIVATE). getString("user_city","");
        country = getSharedPreferences("Local_records",MODE_PRIVATE).getString("user_country","");
        // The request goes out before mListView is assigned below; populateRecords relies on
        // mListView being set by the time the reply is handled.
        requestOrderQuery();
        ((ImageButton) findViewById(R.id.backtrack)).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataList directly, which holds because the adapter is built
                // from that same list.
                RecordItem strItem = mDataList.get(position);
                Toast.makeText(RecordActivity.this, strItem.name, Toast.LENGTH_SHORT).show();
            }
        });
        //设置上拉监听，加载更多订单
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Loads more only when scrolling has stopped with the last row visible. contents is
            // raised on every such stop, whether or not a request follows: with pages 3, stops
            // take contents 1→2 and 2→3 with requests, then 3→4 without one, and later stops keep
            // raising it.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //是否停止滚动，且滚到底部
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition()== view.getCount()-1){
                    contents++;
                    if(pages>=contents)
                        requestOrderQuery();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        ((Button) findViewById(R.id.toSubscribe)).setOnClickListener(new RecordConfirmClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Returns without acting whenever AppHelper.isClickAllowed reports false.
        if (!AppHelper.isClickAllowed())return;

        int buttonId = v.getId();
        switch (buttonId) {
            case R.id.backtrack:
                // 示范最简单的返回
                this.finish();
                break;
        }
    }

    /**
     * Builds the order query for page contents and posts it. now is captured first so the reply
     * handler can measure the whole round trip, and the handler is created before the body so it
     * can be passed along with the request.
     */
    public final void requestOrderQuery() {
        long now = AppUtils.currentTime();
        String userid = UserInfo.current.userId;
        int pageNum=contents;
        // Looper.myLooper() ties the reply to the thread that called this method; the calls here
        // come from onCreate and the scroll listener. msg.what 1 is handled as success and any
        // other value as failure.
        Handler resultHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mPd.dismiss();
                if (msg.what == 1) {
                    try {
                        Log.e("信息:", msg.obj.toString());
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        JSONObject objpage = obj.getJSONObject("page_info");
                        // pages is set before the data check, so even a reply with an empty data
                        // array updates it.
                        pages=objpage.getInt("pages");
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // An empty data array shows the no-record layout and empties RecordStore.records,
                        // so the next non-empty response is stored from index 0.
                        if(jsonArray.length() < 1) {
                            showEmptyState(RecordActivity.this);
                            RecordStore.records.clear();
                            // Returning here skips the timing log and the report below.
                            return true;
                        }else{
                            // Only entries at indices size through length-1 are added. Example:
                            // with 4 stored and 6 in the reply, i runs 5 then 4, so the two extra
                            // entries are appended in reverse array order; a reply no longer than
                            // the stored list appends nothing.
                            int size=RecordStore.records.size();
                            if (size<jsonArray.length()){
                                for (int i = jsonArray.length()-1; i >= size; i--) {
                                    JSONObject data = (JSONObject) jsonArray.get(i);
                                    int trade_id = data.getInt("id");
                                    String product_type = data.getString("product_type");
                                    String product_name = data.getString("product_name");
                                    String total_amount = data.getString("total_amount");
                                    String product_time = (String) data.getString("product_time");
                                    // Drops the last three characters of product_time. A value
                                    // shorter than three characters throws; the catch below prints
                                    // it, which skips populateRecords but not the report.
                                    String localTime = product_time.substring(0, product_time.length()-3);
                                    TimedRecord data1 = new TimedRecord(trade_id, product_type, product_name, total_amount, localTime);
                                    RecordStore.records.add(data1);
                                }
                            }
                        }
                        // Rebuilds the adapter from the whole store, even when nothing was
                        // appended.
                        populateRecords(RecordActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showEmptyState(RecordActivity.this);
                }
                // Elapsed time runs from the start of requestOrderQuery to the handling of its
                // reply.
                long end = AppUtils.currentTime();
                long duration = end - now;
                AppUtils.logTiming(AppUtils.buildTimingMessage("handleMessage:c: ", end, "--------------c2----").append(now), "-----------------a---+", duration, "connected");
                String map = "";
                // Maps the outcome to the report code: what 0 gives "2", what 1 gives "1", and any
                // other value leaves it empty.
                switch (msg.what) {
                    case 0:
                        map = "2";
                        break;
                    case 1:
                        map = "1";
                        break;
                }
                // The device details below are read from preferences right after collectDeviceInfo
                // is called with the application context.
                AppHelper.collectDeviceInfo(getApplicationContext());
                String networkType =  PrefsHelper.getPrefString(RecordActivity.this, "nettype", "");
                String operator =  PrefsHelper.getPrefString(RecordActivity.this, "operator", "");
                String models =  PrefsHelper.getPrefString(RecordActivity.this, "device_models", "");
                String system_version =  PrefsHelper.getPrefString(RecordActivity.this, "systemversion", "");
                String uuid = UserInfo.current.uuid;
                String mParamspUserId = UserInfo.current.userId;
                // Handler for the report's own reply; it only logs the message and returns false.
                Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msgtest) {
                        AppUtils.logMessage("handleMessage: ", msgtest, "getreportinterface");
                        return false;
                    }
                });
                // An empty pingId is passed to formatElapsed together with the measured duration.
                String pingId = "";
                // 上报接口
                AppHelper.reportRequestInterface
                        (
                                getString(R.string.versionName)
                                , mParamspUserId
                                , uuid
                                , ip
                                , country
                                , city
                                , "/v2/orders/query"
                                , map
                                , AppUtils.formatElapsed(pingId, duration)
                                , PrefsHelper.getProxyState(RecordActivity.this, "")
                                , "1"
                                , networkType
                                , operator
                                , models
                                , system_version
                                ,"android"
                                , ""
                                , handler
                        )
                ;
                return true;
            }
        });
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("uid", userid);
            jobj.put("package_id", "com.dorrimex.android");
            // The first page is requested without a "page" field; later pages add it, e.g.
            // contents 2 sends page 2.
            if(pageNum>1){
                jobj.put("page", pageNum);
            }
            final String s = jobj.toString();
            Log.e("googleBuyRecord: ", s);
            String finalSrv = "https://api.service.example";
            // resultHandler receives the reply. An exception while building the body is logged,
            // and then no request is sent.
            AppHelper.sendRequest(finalSrv + "/v2/orders/query", s, "POST", resultHandler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }
    /**
     * Hides the record layout and shows the noRecord layout. It runs on an empty data array and on
     * any reply whose what is not 1.
     */
    public static void showEmptyState(RecordActivity activity) {
        ((LinearLayout) activity.findViewById(R.id.record)).setVisibility(View.GONE);
        ((LinearLayout) activity.findViewById(R.id.noRecord)).setVisibility(View.VISIBLE);
    }
    /**
     * records is pointed at the same list as RecordStore.records, not a copy. mDataList is refilled with
     * every stored record, and a new adapter replaces the old one.
     */
    public static void populateRecords(RecordActivity activity) {
        activity.records = RecordStore.records;
        activity.mDataList.clear();
        for (TimedRecord record : activity.records) {
            RecordItem item=new RecordItem(record.title, record.timestamp, record.detail);
            activity.mDataList.add(item);
        }
        RecordAdapter adapter = new RecordAdapter(activity, R.layout.item_record, activity.mDataList);
        activity.mListView.setAdapter(adapter);
    }

}
