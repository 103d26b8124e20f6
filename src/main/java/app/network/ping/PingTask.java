/*
 * Pings one node of a round and records the outcome in lists shared by every task of that round.
 * Each task decrypts the node's ip and pings it. It then files the node as reachable in okNodes
 * or, within a cap, as failed in NodeManager.failedNodes, and adds a report entry. The task that
 * brings the shared latch to zero ends the round: it serializes the report, signals
 * NodeManager.reportHandler, moves okNodes into the vip or free node list, reweights that list and
 * shuts the executor down.
 */
package app.network.ping;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.support.AesHelper;

import com.dorrimex.android.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class PingTask implements Runnable {
    public final JSONObject node;
    public final String troganMode;
    public final ArrayList okNodes;
    public final ArrayList groupNodes;
    public final Context context;
    /**
     * Shared by all tasks of a round. results is guarded by its own lock, and the latch reaching
     * zero decides which task finishes the round.
     */
    public final List results;
    public final CountDownLatch latch;
    public final long startTime;
    public final String group;
    public final ExecutorService executor;
    public final PingReport report;

    public PingTask(JSONObject node, String troganMode, ArrayList okNodes, ArrayList groupNodes, Context context, List results, CountDownLatch latch, long startTime, PingReport report, String group, ExecutorService executor) {
        this.node = node;
        this.troganMode = troganMode;
        this.okNodes = okNodes;
        this.groupNodes = groupNodes;
        this.context = context;
        this.results = results;
        this.latch = latch;
        this.startTime = startTime;
        this.report = report;
        this.group = group;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            NodeManager.pingHost(AesHelper.getInstance().decrypt(this.node.getString("ip")), "1");

            String pingResult;
            String label;
            // Both modes ping the decrypted "ip" value; troganMode only changes the label that is
            // logged.
            if ("0".equals(this.troganMode)) {
                pingResult = NodeManager.pingHost(AesHelper.getInstance().decrypt(this.node.getString("ip")), "1");
                label = "ip";
                Log.i("tro_mode", "mobileData: " + label);
            } else {
                pingResult = NodeManager.pingHost(AesHelper.getInstance().decrypt(this.node.getString("ip")), "1");
                label = "host";
                Log.i("tro_mode", "mobileData: " + label);
            }

            Log.i("JSONObject", "mobileData: " + label + "-----" + this.node.getString("host"));
            Log.i("JSONObject", "mobileData: " + label + "-----" + pingResult);
            // A non-empty ping result is stored on the node under "ping", and the node joins
            // okNodes. The tasks run at once, so they add under the class lock that initNodeData
            // holds while it reads these lists.
            synchronized (NodeManager.class) {
                // Null and empty results both take the failure branch: "".equals(null) is false,
                // so the second check is what rejects null.
                if (!"".equals(pingResult) && pingResult != null) {
                    this.node.put("ping", pingResult);
                    Log.i("list2zzz:", "run: " + this.okNodes.size());
                    Log.i("list2zzz:", "run: " + this.node.toString());
                    okNodes.add(this.node);
                } else if (!"5".equals(this.troganMode)) {
                    Log.i("xiabiao", "run: " + this.groupNodes.size() + "----------------------" + NodeManager.failedNodes.size());
                    Log.i("xiabiao", "run: " + node.toString());
                    // In mode "5" failures are not recorded. Otherwise a failed node is added with
                    // ping "0" while groupNodes.size() is at least failedNodes.size(). With 4
                    // group nodes it still adds at 4 failures, so the list can reach 5 before
                    // adding stops.
                    if (this.groupNodes.size() >= NodeManager.failedNodes.size()) {
                        this.node.put("ping", "0");
                        NodeManager.failedNodes.add(this.node);
                    }
                }
            }

            String uid = UserInfo.current.uuid;
            Log.i("node字段", "---mobileData: " + NodeManager.userIp + "---usercity:" + NodeManager.userCity + "---usercountry" + NodeManager.userCountry + "----net_typestring" + NodeManager.netType);
            PingReport.PingReportEntry entry = new PingReport.PingReportEntry();
            // The node's fields are read without use; a missing one skips this node
            this.context.getString(R.string.versionName);
            this.node.getString("name");
            AesHelper.getInstance().decrypt(this.node.getString("host"));
            AesHelper.getInstance().decrypt(this.node.getString("ip"));
            this.node.getString("weights");
            this.node.getString("country");

            // Tasks append at once, so each add locks the list. Every task that adds does so
            // before its own countdown, so the list is complete when the count hits zero.
            synchronized (this.results) {
                this.results.add(entry);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Counted down even after an exception, so the last task still sees zero and finishes the
        // round. Counting down and reading the count under one lock lets only that task see zero.
        long count;
        synchronized (this.latch) {
            this.latch.countDown();
            count = this.latch.getCount();
        }
        if (0l == count) {
            // Under the class lock, so the round's lists are not refilled while initNodeData
            // still clears and reads them.
            synchronized (NodeManager.class) {
                // handleNextStep sits outside the try, so an exception thrown from it propagates
                // out of run.
                this.handleNextStep();
            }
        } else {
            Log.i("poolpool", "mobileData: 未执行结束，请等待," + "参数:" +count);
        }
    }

    private void handleNextStep() {
        new Date().getTime();
        // Each result must be a non-null PingReportEntry. A null entry throws NullPointerException
        // and any other type throws ClassCastException before the report is built.
        for (int i = 0; i < this.results.size(); i++) {
            Objects.requireNonNull((PingReport.PingReportEntry) this.results.get(i));
        }

        // The report takes the results list itself as its field a, which Gson writes as a JSON
        // array of entries.
        this.report.a = this.results;
        Log.i("get", "getGsondata: " + report);
        Gson gson = new Gson();
        String jsonStr = "";
        jsonStr = gson.toJson(this.report);
        // The JSON is kept in NodeManager.pingReportJson, and the message itself only carries fixed text.
        NodeManager.pingReportJson=jsonStr;
        if (jsonStr!=null){
            Message msg = new Message();
            msg.obj = "发送~";
            NodeManager.reportHandler.sendMessage(msg);
        }

        Log.i("已", "mobileData: 关闭");
        Log.i("poolpool", "mobileData: 执行结束" + this.okNodes.size());
        Log.i("json", "mobileData: " + this.report);

        // TextUtils.equals accepts null, so any group other than "vip", null included, refreshes
        // the free list with weight flag "0".
        if (TextUtils.equals(group, "vip")){
            NodeManager.vipNodes.clear();
            NodeManager.vipNodes.addAll(okNodes);
            // okNodes is cleared after its nodes are copied into the shared list, so later changes
            // to one list do not show in the other.
            okNodes.clear();
            NodeManager.updateWeights(NodeManager.vipNodes,"1");
        }else {
            NodeManager.freeNodes.clear();
            NodeManager.freeNodes.addAll(okNodes);
            okNodes.clear();
            NodeManager.updateWeights(NodeManager.freeNodes,"0");
        }

        // shutdown lets tasks already submitted finish but rejects any later submit, so this
        // executor cannot take another round.
        executor.shutdown();
    }

}
