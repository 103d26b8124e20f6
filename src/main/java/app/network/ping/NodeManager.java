/*
 * Loads the server node list, splits it into a free group and a VIP group, probes the nodes and
 * ranks them by weight. initNodeData parses each JSON node into a NodeManager, fills the static
 * freeNodes and vipNodes lists, and hands each group to pingAll. pingAll starts one PingTask per
 * node on a thread pool and resets the static probeResults and failedNodes lists, which
 * initNodeData then merges back into the groups. updateWeights lowers each node's weight by its
 * ping scaled by pingWeight, sorts one group by descending weight, keeps the top five free nodes
 * and posts a TagHolder event on the EventBus. Most state is static and shared across these calls,
 * including lastPingDelay and the body that reportHandler sends.
 */
package app.network.ping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppUtils;
import app.support.AesHelper;
import app.support.TagHolder;
import app.util.AppHelper;

/**
 * Each instance is one parsed node; the static members hold state shared by the whole process.
 */
public class NodeManager {
    public String host;
    public String backupHost;
    public String ip;
    public String country;
    public String circleImageUrl;
    public String description;
    public int port;
    public int nodeType;
    /**
     * Holds the weight after parseNode's adjustment, not the raw "weights" value.
     */
    public int weight;
    /**
     * Parsed nodes from the last initNodeData. A node that parseNode rejects is left out of this
     * list but still goes into freeNodes or vipNodes.
     */
    public static ArrayList<NodeManager> nodes = new ArrayList<>();
    public int nodeId;

    public static String proxyState = "0";
    /**
     * Written by every pingHost call: the average delay text on success, empty on failure, and
     * left unchanged when the command throws.
     */
    public static String lastPingDelay;
    public static String userCountry;
    public static String userCity;
    /**
     * The body that reportHandler sends when it receives a message.
     */
    public static String pingReportJson;
    public static String netType;
    /**
     * Read by updateWeights. With a "/" it is a divisor for the ping; without one it is a
     * multiplier. When it is null or empty, weights stay unchanged.
     */
    public static String pingWeight;
    public static String userIp;
    public static String deviceModel;
    public static String operator;
    public static String systemVersion;
    public String name;

    /**
     * Read from the "trogan_mode" preference in initNodeData, defaulting to "2", and passed to
     * every ping task.
     */
    public static String troganMode;
    public static int timeoutSeconds = 60;
    /**
     * Raw JSON of nodes with node_type 1; nodes of every other type go to vipNodes.
     */
    public static ArrayList<JSONObject> freeNodes = new ArrayList<>();
    public static ArrayList<JSONObject> vipNodes = new ArrayList<>();
    /**
     * Replaced with new lists by each pingAll call; initNodeData merges their contents back into
     * the groups after each call.
     */
    public static ArrayList<JSONObject> probeResults;
    public static ArrayList<JSONObject> failedNodes;
    public static Map<String, List<JSONObject>> nodesByRegion;
    public static int selectedNodeId = 0;

    /**
     * Synchronized on the class, so two refreshes never interleave their clearing and refilling of
     * the static lists, and the ping tasks add to them only once this returns.
     */
    public static synchronized void initNodeData(final JSONArray nodeObjectList, Context context2) {

        long startTime = new Date().getTime();
        // The config request runs apart from this method. Its reply goes to IpConfigCallback
        // through a Handler on the calling thread's Looper, and that callback also receives
        // startTime.
        AppHelper.fetchConfig(new Handler(Looper.myLooper(), new IpConfigCallback(startTime, context2)));

        // Clearing first means each call rebuilds the groups from nodeObjectList alone.
        nodes.clear();
        freeNodes.clear();
        vipNodes.clear();
        SharedPreferences sharedPreferences = context2.getSharedPreferences("Local_records", Context.MODE_PRIVATE);
        troganMode = sharedPreferences.getString("trogan_mode", "2");
        Log.i("", "initNodeStaticData: " + troganMode);


        try {
            for (int i = 0; i < nodeObjectList.length(); i++) {
                JSONObject nodeObject = (JSONObject) nodeObjectList.get(i);
                // A node whose node_type or weights is missing or non-numeric throws here. The
                // catch below then ends the whole refresh with the lists partly filled. The second
                // read's value is discarded.
                int nodeType = nodeObject.getInt("node_type");
                nodeObject.getInt("weights");
                NodeManager node = parseNode(nodeObject);
                if (node != null) {
                    nodes.add(node);
                }
                // The split runs even when parseNode returned null, so such a node still takes
                // part in pinging.
                if (nodeType == 1) {
                    freeNodes.add(nodeObject);
                } else {
                    vipNodes.add(nodeObject);
                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            // Logs the first VIP host as stored and again after AesHelper decryption. An empty
            // vipNodes throws here and is caught, so this logging cannot stop the refresh.
            Log.i("freeNodeObjectList", "freeNodeObjectList: " + freeNodes);
            Log.i("freeNodeObjectList", "freeNodeObjectList: " + vipNodes.get(0).getString("host"));
            Log.i("freeNodeObjectList", "freeNodeObjectList: " + AesHelper.getInstance().decrypt(vipNodes.get(0).getString("host")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.i("vipNodeObjectList", "vipNodeObjectList: " + vipNodes);
            Log.i("vipNodeObjectList", "vipNodeObjectList: " + (troganMode));
            // pingAll only submits the tasks and returns without waiting on its latch; the tasks
            // wait for the class lock, so the lists read below are not written meanwhile.
            pingAll(vipNodes, "vip", troganMode, context2);
            // Each VIP probe result gets the weight "60" as a string before being merged; the
            // comparators read it back with getInt.
            if (probeResults != null) {
                for (JSONObject item : probeResults) {
                    item.put("weights", "60");
                }
                vipNodes.addAll(probeResults);
            }

            // Entries collected in failedNodes during the VIP pass are also appended to vipNodes.
            vipNodes.addAll(failedNodes);
            probeResults.clear();
            failedNodes.clear();
            Log.i("collections", "initNodeStaticData: -------------------------------" + vipNodes);
            // Probes the free group the same way. Only probeResults from this pass is merged back
            // into freeNodes.
            pingAll(freeNodes, "free", troganMode, context2);

            freeNodes.addAll(probeResults);

            // 按权重从大到小排序
            class VipNodeComparator implements Comparator<JSONObject> {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    int weight1 = 0;
                    int weight2 = 0;
                    try {
                        weight1 = a.getInt("weights");
                        weight2 = b.getInt("weights");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return weight2 - weight1;
                }
            }

            Collections.sort(freeNodes, new VipNodeComparator());
            Log.i("collections", "initNodeStaticData: -------------------------------" + freeNodes);
            // 只保留权重最高的前5个节点
            ArrayList<JSONObject> results = new ArrayList<>();
            // Keeps at most five nodes: with 8 sorted nodes, entries 0 to 4 remain; with 3, all
            // three remain.
            if (freeNodes.size() < 5) {
                for (int i = 0; i < freeNodes.size(); i++) {
                    results.add(freeNodes.get(i));
                }
                freeNodes.clear();
                freeNodes.addAll(results);
            } else {
                for (int i = 0; i < 5; i++) {
                    results.add(freeNodes.get(i));
                }
                freeNodes.clear();
                freeNodes.addAll(results);
                Log.i("freeNodeObjectList5", "initNodeStaticData: " + freeNodes);
            }
            freeNodes.clear();
            vipNodes.clear();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers each node's "weights" by a penalty computed from its "ping" and pingWeight. Only
     * JSONException is caught per entry; a non-numeric ping, weight or threshold throws
     * NumberFormatException out of the method, which skips the final sort and event.
     */
    public static void updateWeights(List<JSONObject> vipNodeObjectList, final String group) {
        // With an empty list the loop never runs, so this is the only event posted for the call.
        if (vipNodeObjectList.size() == 0) {
            EventBus.getDefault().post(new TagHolder("发送!"));
        }
        Log.i("viptagblen", "loopping: " + vipNodeObjectList.size());

        for (int i = 0; i < vipNodeObjectList.size(); i++) {
            try {
                // When pingWeight is null or empty, weights are left as they are, but the sort and
                // the event at the last index still happen.
                if (pingWeight != null && pingWeight != "") {
                    // 根据ping值扣减权重
                    if (pingWeight.contains("/")) {

                        String pingStr = vipNodeObjectList.get(i).getString("ping");
                        String str1 = vipNodeObjectList.get(i).getString("weights");
                        double d2 = Float.parseFloat(pingWeight.replace("/", ""));
                        double d1 = Float.parseFloat(str1);
                        BigDecimal bigD1 = new BigDecimal(Double.toString(Float.parseFloat(pingStr)));
                        BigDecimal bigD2 = new BigDecimal(Double.toString(d2));
                        // The quotient is rounded half up to two places before it is subtracted.
                        BigDecimal bigD3 = bigD1.divide(bigD2, 2, BigDecimal.ROUND_HALF_UP);
                        double avg1 = (d1 - bigD3.doubleValue());
                        // Stored back as a two-decimal string; the comparators' getInt reads
                        // "75.00" as 75.
                        String result1 = new DecimalFormat("0.00").format(avg1);
                        vipNodeObjectList.get(i).put("weights", result1);
                    } else {

                        // Multiply mode example: pingWeight "0.5", ping "100" and weights "80"
                        // give 100 × 0.5 = 50, so the new weight is "30.00". An entry with an
                        // empty ping keeps its weight, and a missing key throws JSONException,
                        // which skips only that entry.
                        if (vipNodeObjectList.get(i) != null) {
                            if (!TextUtils.isEmpty(vipNodeObjectList.get(i).getString("ping")) && "" != vipNodeObjectList.get(i).getString("ping")) {
                                String pingStr = vipNodeObjectList.get(i).getString("ping");
                                String str1 = vipNodeObjectList.get(i).getString("weights");
                                Log.i("weightsping1:", "+:" + str1);
                                double d2 = Float.parseFloat(NodeManager.pingWeight);
                                double d1 = Float.parseFloat(str1);
                                BigDecimal bigD1 = new BigDecimal(Double.toString(Float.parseFloat(pingStr)));
                                BigDecimal bigD2 = new BigDecimal(Double.toString(d2));
                                BigDecimal bigD3 = bigD1.multiply(bigD2);
                                double avg = (d1 - bigD3.doubleValue());
                                String result = new DecimalFormat("0.00").format(avg);
                                vipNodeObjectList.get(i).put("weights", result);
                                Log.i("weightsping2:", "+:" + result);
                            } else {
                                Log.i("ping:", "+:为空");

                            }
                        } else {
                            Log.i("list节点:", "+:为空");
                        }
                    }
                } else {
                    Log.i("weights1", "run: " + pingWeight);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the last index triggers the sort and the event, so both run once per call,
            // after every weight has been updated.
            if (i + 1 == vipNodeObjectList.size()) {
                Log.i("weights1", "run: 说明循环结束");
                Log.i("weights1", "不通的节点" + failedNodes);
                // Group "1" sorts the static vipNodes; any other value sorts and trims the static
                // freeNodes. The list passed in is not itself sorted.
                if (group.equals("1")) {
                    class ReachableNodeComparator implements Comparator<JSONObject> {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            int weight1 = 0;
                            int weight2 = 0;
                            try {
                                weight1 = a.getInt("weights");
                                weight2 = b.getInt("weights");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return weight2 - weight1;
                        }
                    }
                    Collections.sort(vipNodes, new ReachableNodeComparator());
                    Log.i("weights1", "不通的节点" + failedNodes);
                } else {
                    class FreeNodeComparator implements Comparator<JSONObject> {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            int weight1 = 0;
                            int weight2 = 0;
                            try {
                                weight1 = a.getInt("weights");
                                weight2 = b.getInt("weights");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return weight2 - weight1;
                        }
                    }
                    Collections.sort(freeNodes, new FreeNodeComparator());

                    // Keeps the five highest weights, or every node when there are fewer than
                    // five.
                    ArrayList<JSONObject> results = new ArrayList<>();
                    Log.i("freeNodeObjectList6", "initNodeStaticData: " + freeNodes);
                    if (freeNodes.size() < 5) {
                        for (int m = 0; m < freeNodes.size(); m++) {
                            results.add(freeNodes.get(m));
                        }
                    } else {
                        for (int m = 0; m < 5; m++) {
                            results.add(freeNodes.get(m));
                        }
                    }

                    freeNodes.clear();
                    freeNodes.addAll(results);
                    Log.i("freeNodeObjectList6", "initNodeStaticData: " + freeNodes);

                }
                EventBus.getDefault().post(new TagHolder("发送!"));
            }
        }
    }


    /**
     * host1 is stored as backupHost next to host. The weight arrives already adjusted by
     * parseNode.
     */
    public NodeManager(String host1, int nodeId, String name, String host, int port, int nodeType, String country, String imageUrl, String status, String tag, int weight, String circle_image_url, String region, String description, String ip, String test_url, int quickAccess, String ping1) {
        this.nodeId = nodeId;
        this.name = name;
        this.host = host;
        this.port = port;
        this.nodeType = nodeType;
        this.country = country;
        this.weight = weight;
        this.circleImageUrl = circle_image_url;
        this.description = description;
        this.ip = ip;
        this.backupHost = host1;
    }


    /**
     * Runs the system ping with number as the count and a one-second deadline, and returns the
     * integer part of the average round trip, or empty on failure. The arguments go in as an
     * array, so target is a single argument and no shell parses it.
     */
    public static String pingHost(String str, String number) {
        String result = "";
        Runtime r = Runtime.getRuntime();
        String target = str == null ? "" : str.trim();
        // Rejects an empty target and any target starting with "-", which ping would read as an
        // option.
        if (target.isEmpty() || target.startsWith("-")) {
            Log.d("delaynum", "delaynum：获取ping值失败");
            lastPingDelay = "";
            return "";
        }
        String[] pingCommand = {"ping", "-c", String.valueOf(number).trim(), "-w", "1", target};
        //执行命令并获取输出
        Process p = null;
        try {
            p = r.exec(pingCommand);
            // Waits for ping to exit before reading its output. A nonzero exit, as when no reply
            // arrives within the deadline, returns empty.
            int status = p.waitFor();
            if (status == 0) {
                lastPingDelay = "";
                BufferedReader buf = new BufferedReader(new InputStreamReader(
                        p.getInputStream()));
                String str1 = new String();
                while ((str1 = buf.readLine()) != null) {
                    //根据ping的内容分析数据
                    if (str1.contains("avg")) {
                        // Example summary line "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234
                        // ms": the first "/" at or after index 20 is at 29, just before the
                        // average. The next "." is at 32, so the result is "20".
                        int j = str1.indexOf("/", 20);
                        int i = str1.indexOf(".", j);
                        //截取含指定内容的子字符串
                        result = str1.substring(j + 1, i);

                        lastPingDelay = result;


                    }
                }
                return result;
            } else {
                Log.d("delaynum", "delaynum：获取ping值失败");
                lastPingDelay = "";
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ex", "Exception：" + e.getMessage());
            // On an exception the previous lastPingDelay is returned, and it may belong to an
            // earlier host.
            return lastPingDelay;
        } finally {
            // Ends the process and closes its streams.
            if (p != null) {
                p.destroy();
            }
        }
    }


    /**
     * Every listed key must be present, or the JSONException makes this return null. The port is a
     * string parsed with Integer.parseInt, and its NumberFormatException is not caught here, so it
     * reaches the caller.
     */
    public static NodeManager parseNode(JSONObject obj) {
        try {
            NodeManager node = null;
            int nodeId = obj.getInt("id");
            String name = obj.getString("name");
            String host = obj.getString("host");
            int port = Integer.parseInt(obj.getString("port"));
            int nodeType = obj.getInt("node_type");
            String country = obj.getString("country");
            String imageUrl = obj.getString("image_url");
            String status = obj.getString("status");
            String tag = obj.getString("tag");
            int weight = obj.getInt("weights");
            // 权重不高于-2000时加回10000
            int Weightss = weight > -2000 ? weight : weight + 10000;
            String circleImageUrl = obj.getString("circle_image_url");
            String region = obj.getString("region");
            String description = obj.getString("description");
            String ip = obj.getString("ip");
            String ping = obj.getString("ping");
            String test_url = obj.getString("test_url");
            int quick_access = obj.getInt("quick_access");
            String host1 = obj.getString("host1");

            node = new NodeManager(host1, nodeId, name, host, port, nodeType, country, imageUrl, status, tag, Weightss, circleImageUrl, region, description, ip, test_url, quick_access, ping);
            return node;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bound to the Looper of the thread that loads the class. msg.obj must be non-null because it
     * is logged. The body sent is always pingReportJson, whatever the message holds, and returning
     * true marks the message as handled.
     */
    public static final Handler reportHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.e("----startbtn_report----", msg.obj.toString());
            AppHelper.fetchReportFilter(pingReportJson, new Handler(Looper.myLooper(), new LogCallback()));
            return true;
        }

    });

    /**
     * Starts one PingTask per node on a new 70-thread pool. Each task gets the latch, the pool,
     * the shared results and reachableNodes lists, one PingReport and one start time. probeResults
     * and failedNodes are replaced rather than cleared, so lists read after an earlier call keep
     * their contents.
     */
    public static void pingAll(final ArrayList<JSONObject> freeNodeObjectList, final String group, final String troganMode, Context context2) {

        ArrayList<String> results = new ArrayList<>();
        ExecutorService executor = Executors.newFixedThreadPool(70); // 创建线程池
        ArrayList<JSONObject> reachableNodes = new ArrayList<>();
        probeResults = new ArrayList<>();
        failedNodes = new ArrayList<>();
        // Counts one per node; with an empty list it starts at zero and no task is submitted.
        CountDownLatch latch = new CountDownLatch(freeNodeObjectList.size());
        PingReport pingReport = new PingReport();
        final long r_time = AppUtils.getStartTime();

        for (JSONObject nodeObject : freeNodeObjectList) {
            executor.execute(new PingTask(nodeObject, troganMode, reachableNodes, freeNodeObjectList, context2, results, latch, r_time, pingReport, group, executor));
        }
    }
}
